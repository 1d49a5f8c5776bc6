/*
 * Koin definition function that builds a FeedbackDataRepository from the RemoteDataSource resolved
 * in the given scope. The parameters are ignored.
 */
package app.di.modules

import app.weather.util.network.RemoteDataSource
import app.data.repository.FeedbackDataRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FeedbackDataRepositoryDefinition : Function2<Scope, ParametersHolder, FeedbackDataRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FeedbackDataRepository =
        FeedbackDataRepository(scope.get<RemoteDataSource>())
}
