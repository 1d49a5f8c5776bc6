package app.di.modules

import app.data.repository.Api
import app.data.repository.DataSource
import app.data.repository.Local
import app.data.repository.Repository
import app.data.repository.definition.Dependency
import org.koin.core.module.Module
import kotlin.jvm.functions.Function1

internal object ModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        with(module) {
            single {
                Dependency()
            }

            single<Repository>(definition = DefinitionFour)

            single {
                Local()
            }

            single {
                DataSource(api = get(), local = get())
            }

            single {
                Api()
            }
        }
    }
}
