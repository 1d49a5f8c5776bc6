package app.di.modules

import app.data.repository.Element
import app.weather.util.network.FeedbackRepository as RemoteDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ModuleLambdaOne : Function2<Scope, ParametersHolder, Element> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Element =
        Element(scope.get<RemoteDataSource>())
}
