package app.di.modules

import org.koin.dsl.module

val primaryFilter = module {
    single(definition = DefinitionOne())
    single(definition = DefinitionTwo())
    single(definition = DefinitionThree())
}
val secondaryFilter = module {
    single(definition = ModuleLambdaOne())
}
val filters = listOf(primaryFilter, secondaryFilter)
