package app.di.modules

import com.app.viewmodel.FeedbackRepository
import app.data.repository.Api
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object ViewModelInitializerOne : (Scope, ParametersHolder) -> FeedbackRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FeedbackRepository =
        FeedbackRepository(
            api = scope.get<Api>(),
        )
}
