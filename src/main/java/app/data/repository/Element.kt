package app.data.repository

import app.weather.util.network.FeedbackRepository as RemoteDataSource

class Element(splashWGRemoteDataSource: RemoteDataSource) {

}
