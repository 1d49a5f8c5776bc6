/*
 * Supplies Koin with a definition that builds a new RemoteDataSource, ignoring the given scope and
 * parameters.
 */
package app.di.modules

import app.weather.util.network.RemoteDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RemoteDataSourceDefinition : Function2<Scope, ParametersHolder, RemoteDataSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RemoteDataSource =
        RemoteDataSource()
}
