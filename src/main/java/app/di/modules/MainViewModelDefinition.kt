/*
 * Builds a MainViewModel. scope.get infers the repository type from the mainRepository parameter,
 * and the call parameters are ignored.
 */
package app.di.modules

import com.app.viewmodel.MainViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MainViewModelDefinition : Function2<Scope, ParametersHolder, MainViewModel> {
  override fun invoke(
    scope: Scope,
    parameters: ParametersHolder
  ): MainViewModel {
    return MainViewModel(mainRepository = scope.get())
  }
}
