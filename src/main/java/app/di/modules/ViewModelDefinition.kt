package app.di.modules

import com.app.viewmodel.MainRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ViewModelDefinition : Function2<Scope, ParametersHolder, MainRepository> {
  override fun invoke(
    viewModel: Scope,
    parameters: ParametersHolder
  ): MainRepository {
    return MainRepository(WGMainRepository = viewModel.get())
  }
}
