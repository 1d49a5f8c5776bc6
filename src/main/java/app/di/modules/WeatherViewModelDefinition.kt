/*
 * Creates a WeatherViewModel for Koin, taking its WeatherRepository from the scope doing the
 * resolution.
 */
package app.di.modules

import com.app.viewmodel.WeatherViewModel
import app.data.repository.WeatherRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object WeatherViewModelDefinition : (Scope, ParametersHolder) -> WeatherViewModel {
    /**
     * The parameters are never read, and each call builds a new view model.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): WeatherViewModel =
        WeatherViewModel(
            repository = scope.get<WeatherRepository>(),
        )
}
