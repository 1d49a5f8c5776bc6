/*
 * Fetches weather data on an IO thread through the repository and publishes the outcome on one
 * LiveData, which carries either the data or an exception, so observers must check the value's
 * type.
 */
package com.app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.data.repository.WeatherRepository
import com.syvanex.model.Result
import com.app.core.viewmodel.UiLaunchViewModel
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WeatherViewModel(private val repository:WeatherRepository): UiLaunchViewModel() {
    val resultLiveData = MutableLiveData<Any>()
    private val unusedLiveData = MutableLiveData<Any>()


     /**
      * Both maps are passed unchanged to the repository, and the setValue calls below must run on
      * the main thread, as LiveData requires.
      */
     fun getWeatherInfo(headers: Map<String, Any>,map: Map<String, Any>) = launchUI{
         val result = withContext(Dispatchers.IO){
             repository.getWeatherInfo(headers,map)
         }

         when(result) {
             is Result.Success ->  {
                 // A successful response without data is reported as an error
                 if (result.data == null) {
                     resultLiveData.setValue(IOException("Failed to get data"))
                 } else {
                     resultLiveData.setValue(result.data)
                 }
             } is Result.Error -> {
                 resultLiveData.setValue(result.exception)
             } is Result.ErrorMessage -> {
                 // A bare error message is wrapped in an IOException, so observers receive an
                 // exception here just as in the empty-data case.
                 resultLiveData.setValue(IOException(result.message))
             }
         }
     }
}
