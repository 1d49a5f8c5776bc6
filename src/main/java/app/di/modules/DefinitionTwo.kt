package app.di.modules

import app.weather.util.network.FeedbackRepository as RemoteDataSource
import app.data.repository.FeedbackRepository as Settings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DefinitionTwo : Function2<Scope, ParametersHolder, Settings> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Settings =
        Settings(scope.get<RemoteDataSource>())
}
