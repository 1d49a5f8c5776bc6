package app.di.modules

import app.weather.util.network.FeedbackRepository as RemoteDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DefinitionOne : Function2<Scope, ParametersHolder, RemoteDataSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RemoteDataSource =
        RemoteDataSource()
}
