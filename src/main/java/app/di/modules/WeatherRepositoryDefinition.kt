/*
 * Koin definition that wraps the scope's RemoteDataSource in a new WeatherRepository. The
 * ParametersHolder argument is never read.
 */
package app.di.modules

import app.data.repository.WeatherRepository
import app.weather.util.network.RemoteDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class WeatherRepositoryDefinition : Function2<Scope, ParametersHolder, WeatherRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WeatherRepository =
        WeatherRepository(scope.get<RemoteDataSource>())
}
