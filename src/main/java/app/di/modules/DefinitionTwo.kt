package app.di.modules

import app.data.repository.Reminder
import app.data.repository.Settings
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DefinitionTwo : Function2<Scope, ParametersHolder, Settings> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Settings =
        Settings(scope.get<Reminder.Repository>())
}
