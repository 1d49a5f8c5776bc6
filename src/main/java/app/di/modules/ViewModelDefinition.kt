package app.di.modules

import com.app.viewmodel.MainRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ViewModelDefinition : Function2<Scope, DefinitionParameters, MainRepository> {
  override fun invoke(
    viewModel: Scope,
    parameters: DefinitionParameters
  ): MainRepository {
    return MainRepository(dataSource = viewModel.get())
  }
}
