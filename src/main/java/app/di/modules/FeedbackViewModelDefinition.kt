/*
 * Koin definition that creates a new FeedbackViewModel on each invoke, wiring in the
 * FeedbackDataRepository resolved from the scope. The call parameters go unused.
 */
package app.di.modules

import com.app.viewmodel.FeedbackViewModel
import app.data.repository.FeedbackDataRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object FeedbackViewModelDefinition : (Scope, ParametersHolder) -> FeedbackViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FeedbackViewModel =
        FeedbackViewModel(
            feedbackRepository = scope.get<FeedbackDataRepository>(),
        )
}
