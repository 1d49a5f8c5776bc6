package app.di.modules

import app.data.repository.BaseApiClient as Filter
import app.weather.util.network.FeedbackRepository as RemoteDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DefinitionThree : Function2<Scope, ParametersHolder, Filter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Filter =
        Filter(scope.get<RemoteDataSource>())
}
