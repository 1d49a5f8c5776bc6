package app.di.modules

import com.app.viewmodel.SplashRepository
import app.data.repository.Element
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

object ViewModelInitializerThree : (Scope, ParametersHolder) -> SplashRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SplashRepository =
        SplashRepository(
            WGSplashRepository = scope.get<Element>(),
        )
}
