package app.di.modules

import com.app.viewmodel.FeedbackRepository
import app.data.repository.FeedbackRepository as Api
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object ViewModelInitializerOne : (Scope, ParametersHolder) -> FeedbackRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FeedbackRepository =
        FeedbackRepository(
            WGFeedbackRepository = scope.get<Api>(),
        )
}
