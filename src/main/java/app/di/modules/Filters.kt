/*
 * Declares Koin modules that register data sources and repositories as singletons plus four view
 * models, and joins them into one module list for startup.
 */
package app.di.modules

import android.content.Context
import app.data.repository.MainRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val dataModule = module {
    single(definition = RemoteDataSourceDefinition())
    single(definition = FeedbackDataRepositoryDefinition())
    single(definition = WeatherRepositoryDefinition())
}
val pageRepositoryModule = module {
    single(definition = SplashRepositoryDefinition())
    // Koin resolves the MainRepository constructor argument through get(), so that type must be
    // registered in a loaded module.
    single { MainRepository(get()) }
}
val dataModules = listOf(dataModule, pageRepositoryModule)
val viewModels = module {
    viewModel(definition = FeedbackViewModelDefinition)
    viewModel(definition = WeatherViewModelDefinition)
    viewModel(definition = SplashViewModelDefinition)
    viewModel(definition = MainViewModelDefinition)
}

/** 应用的依赖：数据源、仓库与各 ViewModel */
val appModule = dataModules + viewModels

/** 统计初始化后的过滤配置：当前无需过滤项 */
object Filters {
    fun init(context: Context) {
    }
}
