package app.data.repository

import app.weather.util.network.FeedbackRepository as RemoteDataSource

class ApiException(mainDatasource: RemoteDataSource) {

}
