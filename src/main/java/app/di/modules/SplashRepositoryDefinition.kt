/*
 * Koin definition that builds a SplashRepository around the scope's RemoteDataSource. Resolution
 * fails if no RemoteDataSource is registered.
 */
package app.di.modules

import app.data.repository.SplashRepository
import app.weather.util.network.RemoteDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SplashRepositoryDefinition : Function2<Scope, ParametersHolder, SplashRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SplashRepository =
        SplashRepository(scope.get<RemoteDataSource>())
}
