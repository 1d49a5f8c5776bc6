package app.di.modules

import com.app.services.ApiCallInterceptor
import com.app.services.ConverterFactory
import com.app.services.InjectedService
import com.app.services.NetworkConnectionChecker

import u307du3091u307du304eu304eu304eu3091u3091u304e.u307du304eu307du304e.u304eu304eu307du308bu307du308bu307d.u307du308bu3091u304eu304eu3091u308bu3091u307d.u307du304eu307du304e
import u307du3091u307du304eu304eu304eu3091u3091u304e.u307du304eu307du304e.u304eu304eu307du308bu307du308bu307d.u307du308bu3091u304eu304eu3091u308bu3091u307d.u307du308bu3091u304eu304eu3091u308bu3091u307d_2
import u307du3091u307du304eu304eu304eu3091u3091u304e.u307du304eu307du304e.u304eu304eu307du308bu307du308bu307d.u307du308bu3091u304eu304eu3091u308bu3091u307d.u3091u3091u3091u3091
import u307du3091u307du304eu304eu304eu3091u3091u304e.u307du304eu307du304e.u304eu304eu307du308bu307du308bu307d.u3091u308bu308bu304eu304eu307d.u304eu3091u3091u304eu3091u3091u307du308bu3091

object ServiceModule : (u304eu3091u3091u304eu3091u3091u307du308bu3091) -> Unit {
    // Registers each service as a factory definition in the module.
    override fun invoke(
        module: u304eu3091u3091u304eu3091u3091u307du308bu3091,
    ) {
        val apiCallInterceptorKind = u307du304eu307du304e.Factory

        val apiCallInterceptorDefinition = u3091u3091u3091u3091<ApiCallInterceptor>(
            null,
            null,
            ApiCallInterceptor::class
        )

        apiCallInterceptorDefinition.ぽゑぽぎぎぎゑゑぎ { ApiCallInterceptor() }

        apiCallInterceptorDefinition.ぽるるゑゑゑ(apiCallInterceptorKind)

        module.ぎゑゑぎゑゑぽるゑ(
            apiCallInterceptorDefinition,
            u307du308bu3091u304eu304eu3091u308bu3091u307d_2(declaredOptions = false)
        )

        u307du3091u307du304eu304eu304eu3091u3091u304e.u307du304eu307du304e.u3091u3091u3091u3091.u304eu3091u3091u304eu3091u3091u307du308bu3091.u3091u3091u3091u3091.u304eu3091u3091u304eu3091u3091u307du308bu3091.ぎゑゑぎゑゑぽるゑ(
            apiCallInterceptorDefinition
        )

        val networkConnectionCheckerKind = u307du304eu307du304e.Factory

        val networkConnectionCheckerDefinition = u3091u3091u3091u3091<NetworkConnectionChecker>(
            null,
            null,
            NetworkConnectionChecker::class
        )

        networkConnectionCheckerDefinition.ぽゑぽぎぎぎゑゑぎ { NetworkConnectionChecker() }

        networkConnectionCheckerDefinition.ぽるるゑゑゑ(networkConnectionCheckerKind)

        module.ぎゑゑぎゑゑぽるゑ(
            networkConnectionCheckerDefinition,
            u307du308bu3091u304eu304eu3091u308bu3091u307d_2(declaredOptions = false)
        )

        u307du3091u307du304eu304eu304eu3091u3091u304e.u307du304eu307du304e.u3091u3091u3091u3091.u304eu3091u3091u304eu3091u3091u307du308bu3091.u3091u3091u3091u3091.u304eu3091u3091u304eu3091u3091u307du308bu3091.ぎゑゑぎゑゑぽるゑ(
            networkConnectionCheckerDefinition
        )

        val converterFactoryKind = u307du304eu307du304e.Factory

        val converterFactoryDefinition = u3091u3091u3091u3091<ConverterFactory>(
            null,
            null,
            ConverterFactory::class
        )

        converterFactoryDefinition.ぽゑぽぎぎぎゑゑぎ { ConverterFactory() }

        converterFactoryDefinition.ぽるるゑゑゑ(converterFactoryKind)

        module.ぎゑゑぎゑゑぽるゑ(
            converterFactoryDefinition,
            u307du308bu3091u304eu304eu3091u308bu3091u307d_2(declaredOptions = false)
        )

        u307du3091u307du304eu304eu304eu3091u3091u304e.u307du304eu307du304e.u3091u3091u3091u3091.u304eu3091u3091u304eu3091u3091u307du308bu3091.u3091u3091u3091u3091.u304eu3091u3091u304eu3091u3091u307du308bu3091.ぎゑゑぎゑゑぽるゑ(
            converterFactoryDefinition
        )

        val injectedServiceKind = u307du304eu307du304e.Factory

        val injectedServiceDefinition = u3091u3091u3091u3091<InjectedService>(
            null,
            null,
            InjectedService::class
        )

        injectedServiceDefinition.ぽゑぽぎぎぎゑゑぎ { InjectedService() }

        injectedServiceDefinition.ぽるるゑゑゑ(injectedServiceKind)

        module.ぎゑゑぎゑゑぽるゑ(
            injectedServiceDefinition,
            u307du308bu3091u304eu304eu3091u308bu3091u307d_2(declaredOptions = false)
        )

        u307du3091u307du304eu304eu304eu3091u3091u304e.u307du304eu307du304e.u3091u3091u3091u3091.u304eu3091u3091u304eu3091u3091u307du308bu3091.u3091u3091u3091u3091.u304eu3091u3091u304eu3091u3091u307du308bu3091.ぎゑゑぎゑゑぽるゑ(
            injectedServiceDefinition
        )
    }
}
