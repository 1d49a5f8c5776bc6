/*
 * Koin definition that returns a new SplashViewModel on each invoke, using the SplashRepository
 * taken from the scope. The parameters are unused.
 */
package app.di.modules

import com.app.viewmodel.SplashViewModel
import app.data.repository.SplashRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object SplashViewModelDefinition : (Scope, ParametersHolder) -> SplashViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SplashViewModel =
        SplashViewModel(
            splashRepository = scope.get<SplashRepository>(),
        )
}
