package app.data.repository

import app.data.repository.remote.RemoteDataSource

class Element(splashWGRemoteDataSource: RemoteDataSource) {

}
