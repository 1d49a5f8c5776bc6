package app.di.modules

import app.data.repository.Repository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DefinitionFour : Function2<Scope, DefinitionParameters, Repository> {
    override fun invoke(
        viewModel: Scope,
        parameters: DefinitionParameters
    ): Repository {
        return Repository(dependency = viewModel.get())
    }
}
