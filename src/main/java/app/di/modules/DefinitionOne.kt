package app.di.modules

import app.data.repository.Reminder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DefinitionOne : Function2<Scope, ParametersHolder, Reminder.Repository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Reminder.Repository =
        Reminder.Repository()
}
