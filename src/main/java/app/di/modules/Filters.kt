package app.di.modules

import android.content.Context
import app.data.repository.ApiException
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val primaryFilter = module {
    single(definition = DefinitionOne())
    single(definition = DefinitionTwo())
    single(definition = DefinitionThree())
}
val secondaryFilter = module {
    single(definition = ModuleLambdaOne())
    single { ApiException(get()) }
}
val filters = listOf(primaryFilter, secondaryFilter)
val viewModels = module {
    viewModel(definition = ViewModelInitializerOne)
    viewModel(definition = ViewModelInitializerTwo)
    viewModel(definition = ViewModelInitializerThree)
    viewModel(definition = ViewModelDefinition)
}

/** 应用的依赖：数据源、仓库与各 ViewModel */
val appModule = filters + viewModels

/** 统计初始化后的过滤配置：当前无需过滤项 */
object Filters {
    fun init(context: Context) {
    }
}
