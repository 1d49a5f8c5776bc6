/*
 * Same shape: built from a RemoteDataSource, with an empty body.
 */
package app.data.repository

import app.weather.util.network.RemoteDataSource

class SplashRepository(remoteDataSource: RemoteDataSource) {

}
