/*
 * Holds one current weather observation as a tree of plain mutable objects that Gson fills from
 * JSON. Java serialization can write the tree whole, since the root and every nested class
 * implement Serializable. Data flows only inward: the JSON object maps onto CurrentConditions,
 * each nested object onto the matching nested class, and most measurements end in parallel Metric
 * and Imperial leaves holding Value, Unit and UnitType. The classes declare no methods, so nothing
 * here converts, checks or relates values. A key absent from the input leaves a property at its
 * initializer: null for objects, and 0, 0.0 or false for primitives.
 */
package com.zenrotec.oieyueyxg.weather

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Current weather observation; each measurement carries metric and imperial values.
 */
class CurrentConditions : Serializable {

    /**
     * Kept as the raw string from the JSON and never parsed here, so any date or time zone
     * handling belongs to the caller.
     */
    @SerializedName("LocalObservationDateTime")
    var localObservationDateTime: String? = null
    var LocalSource: LocalSourceBean? = null
    /**
     * An Int holds at most 2147483647. A larger JSON number makes Gson's int parsing throw a
     * JsonSyntaxException out of the whole fromJson call rather than being truncated.
     */
    var EpochTime: Int = 0
    @SerializedName("WeatherText")
    var weatherText: String? = null
    /**
     * A missing key leaves 0, so after parsing a real icon value of 0 cannot be told apart from no
     * value.
     */
    @SerializedName("WeatherIcon")
    var weatherIcon: Int = 0
    var HasPrecipitation: Boolean = false
    /**
     * Typed as Any?, so Gson picks the runtime type from the JSON token: a string gives String, a
     * number Double, an object a map and an array a list. Callers must check the type before use,
     * and Java serialization of the whole tree succeeds only if that runtime value is itself
     * serializable.
     */
    var PrecipitationType: Any? = null
    /**
     * Kotlin names the backing field isDayTime, so the annotation is what binds the JSON key
     * IsDayTime. Java callers see the accessors isDayTime() and setDayTime().
     */
    @SerializedName("IsDayTime")
    var isDayTime: Boolean = false
    /**
     * Its metric and Imperial members are filled independently, so each needs its own null check
     * before reading a value.
     */
    @SerializedName("Temperature")
    var temperature: TemperatureBean? = null
    var RealFeelTemperature: RealFeelTemperatureBean? = null
    var RealFeelTemperatureShade: RealFeelTemperatureShadeBean? = null
    /**
     * Plain Int with no range check. As with the other Int fields, an absent key and a real 0 look
     * the same.
     */
    var RelativeHumidity: Int = 0
    var IndoorRelativeHumidity: Int = 0
    var DewPoint: DewPointBean? = null
    var Wind: WindBean? = null
    var WindGust: WindGustBean? = null
    /**
     * UVIndex and UVIndexText come from separate keys, so nothing keeps the text consistent with
     * the number.
     */
    var UVIndex: Int = 0
    var UVIndexText: String? = null
    var Visibility: VisibilityBean? = null
    var ObstructionsToVisibility: String? = null
    var Ceiling: CeilingBean? = null
    var CloudCover: Int = 0
    var Pressure: PressureBean? = null
    /**
     * Unlike its neighbours this holds text and a code rather than a Metric/Imperial pair, so it
     * carries no numeric value.
     */
    var PressureTendency: PressureTendencyBean? = null
    var Past24HourTemperatureDeparture: Past24HourTemperatureDepartureBean? = null
    var ApparentTemperature: ApparentTemperatureBean? = null
    var WindChillTemperature: WindChillTemperatureBean? = null
    var WetBulbTemperature: WetBulbTemperatureBean? = null
    var Precip1hr: Precip1hrBean? = null
    var PrecipitationSummary: PrecipitationSummaryBean? = null
    var TemperatureSummary: TemperatureSummaryBean? = null
    /**
     * MobileLink and Link are stored exactly as received; nothing here checks their form.
     */
    var MobileLink: String? = null
    var Link: String? = null

    /**
     * Every nested class is a Kotlin nested class, not inner, so it keeps no reference to its
     * outer object and serializes on its own. None declares serialVersionUID, so the JVM computes
     * one from the class shape. Any change to a class's fields changes that id, and bytes written
     * before the change then fail to read back with InvalidClassException.
     */
    class TemperatureBean : Serializable {

        /**
         * The Kotlin name metric is lowercase while its sibling Imperial is not, so callers write
         * temperature?.metric but temperature?.Imperial.
         */
        @SerializedName("Metric")
        var metric: TemperatureMetric? = null
        var Imperial: TemperatureImperial? = null

        class TemperatureMetric : Serializable {

            /**
             * value is lowercase only here; every other leaf, including TemperatureImperial, uses
             * Value. The JSON key is Value in all of them.
             */
            @SerializedName("Value")
            var value: Double = 0.toDouble()
            var Unit: String? = null
            /**
             * Kept as the raw Int from the JSON. Nothing maps it to Unit or checks that the two
             * agree.
             */
            var UnitType: Int = 0
        }

        class TemperatureImperial : Serializable {

            var Value: Double = 0.toDouble()
            var Unit: String? = null
            var UnitType: Int = 0
        }
    }

    /**
     * Has the same Metric/Imperial leaf shape as TemperatureBean but is its own type, so a value
     * of this class cannot be passed where a TemperatureBean is expected, even though the fields
     * match.
     */
    class RealFeelTemperatureBean : Serializable {

        var Metric: RealFeelTemperatureMetric? = null
        var Imperial: RealFeelTemperatureImperial? = null

        class RealFeelTemperatureMetric : Serializable {

            var Value: Double = 0.toDouble()
            var Unit: String? = null
            var UnitType: Int = 0
        }

        class RealFeelTemperatureImperial : Serializable {

            var Value: Double = 0.toDouble()
            var Unit: String? = null
            var UnitType: Int = 0
        }
    }

    /**
     * Independent of RealFeelTemperature; both may arrive with different values and nothing
     * relates them.
     */
    class RealFeelTemperatureShadeBean : Serializable {

        var Metric: RealFeelTemperatureShadeMetric? = null
        var Imperial: RealFeelTemperatureShadeImperial? = null

        class RealFeelTemperatureShadeMetric : Serializable {

            var Value: Double = 0.toDouble()
            var Unit: String? = null
            var UnitType: Int = 0
        }

        class RealFeelTemperatureShadeImperial : Serializable {

            var Value: Double = 0.toDouble()
            var Unit: String? = null
            var UnitType: Int = 0
        }
    }

    /**
     * Each Metric/Imperial pair is converted by nobody here. If only Metric arrives, Imperial
     * stays null rather than being derived.
     */
    class DewPointBean : Serializable {

        var Metric: DewPointMetric? = null
        var Imperial: DewPointImperial? = null

        class DewPointMetric : Serializable {

            var Value: Double = 0.toDouble()
            var Unit: String? = null
            var UnitType: Int = 0
        }

        class DewPointImperial : Serializable {

            var Value: Double = 0.toDouble()
            var Unit: String? = null
            var UnitType: Int = 0
        }
    }

    /**
     * Direction and Speed are separate nullable objects, so a direction can arrive without a
     * speed, or the reverse.
     */
    class WindBean : Serializable {

        var Direction: DirectionBean? = null
        var Speed: SpeedBean? = null

        class DirectionBean : Serializable {

            /**
             * Int with no range check; an absent key leaves 0, which looks the same as a real
             * value of 0.
             */
            var Degrees: Int = 0
            /**
             * Localized and English come from their own keys, and neither falls back to the other
             * when absent.
             */
            var Localized: String? = null
            var English: String? = null
        }

        /**
         * Reading a metric speed takes Wind?.Speed?.Metric?.Value, with three nullable steps
         * before the Double.
         */
        class SpeedBean : Serializable {

            var Metric: MetricBean? = null
            var Imperial: ImperialBean? = null

            class MetricBean : Serializable {

                var Value: Double = 0.toDouble()
                var Unit: String? = null
                var UnitType: Int = 0
            }

            class ImperialBean : Serializable {

                var Value: Double = 0.toDouble()
                var Unit: String? = null
                var UnitType: Int = 0
            }
        }
    }

    /**
     * Carries only Speed and no Direction, so gust direction is not part of this model.
     */
    class WindGustBean : Serializable {

        var Speed: WindGustSpeed? = null

        class WindGustSpeed : Serializable {

            var Metric: WindGustSpeedMetric? = null
            var Imperial: WindGustSpeedImperial? = null

            class WindGustSpeedMetric : Serializable {

                var Value: Double = 0.toDouble()
                var Unit: String? = null
                var UnitType: Int = 0
            }

            class WindGustSpeedImperial : Serializable {

                var Value: Double = 0.toDouble()
                var Unit: String? = null
                var UnitType: Int = 0
            }
        }
    }

    /**
     * The two leaves can disagree or one can be missing; which one to display is left to the
     * caller.
     */
    class VisibilityBean : Serializable {

        var Metric: VisibilityMetric? = null
        var Imperial: VisibilityImperial? = null

        class VisibilityMetric : Serializable {

            var Value: Double = 0.toDouble()
            var Unit: String? = null
            var UnitType: Int = 0
        }

        class VisibilityImperial : Serializable {

            var Value: Double = 0.toDouble()
            var Unit: String? = null
            var UnitType: Int = 0
        }
    }

    /**
     * Shaped like Visibility, with separate classes for each unit system and no shared supertype.
     */
    class CeilingBean : Serializable {

        var Metric: CeilingMetric? = null
        var Imperial: CeilingImperial? = null

        class CeilingMetric : Serializable {

            var Value: Double = 0.toDouble()
            var Unit: String? = null
            var UnitType: Int = 0
        }

        class CeilingImperial : Serializable {

            var Value: Double = 0.toDouble()
            var Unit: String? = null
            var UnitType: Int = 0
        }
    }

    /**
     * Value is stored as received with no range check, and Unit says what it is measured in.
     */
    class PressureBean : Serializable {

        var Metric: PressureMetric? = null
        var Imperial: PressureImperial? = null

        class PressureMetric : Serializable {

            var Value: Double = 0.toDouble()
            var Unit: String? = null
            var UnitType: Int = 0
        }

        class PressureImperial : Serializable {

            var Value: Double = 0.toDouble()
            var Unit: String? = null
            var UnitType: Int = 0
        }
    }

    /**
     * Nothing here checks that Code and LocalizedText describe the same thing; each is read from
     * its own key.
     */
    class PressureTendencyBean : Serializable {

        var LocalizedText: String? = null
        var Code: String? = null
    }

    /**
     * Value is a plain Double with no sign or range check, so negative numbers are stored as
     * received.
     */
    class Past24HourTemperatureDepartureBean : Serializable {

        var Metric: Past24HourTemperatureDepartureMetric? = null
        var Imperial: Past24HourTemperatureDepartureImperial? = null

        class Past24HourTemperatureDepartureMetric : Serializable {

            var Value: Double = 0.toDouble()
            var Unit: String? = null
            var UnitType: Int = 0
        }

        class Past24HourTemperatureDepartureImperial : Serializable {

            var Value: Double = 0.toDouble()
            var Unit: String? = null
            var UnitType: Int = 0
        }
    }

    /**
     * One of several temperature-like pairs (RealFeel, RealFeelShade, Apparent, WindChill,
     * WetBulb). Each is an unrelated type, so a helper written for one cannot take another.
     */
    class ApparentTemperatureBean : Serializable {

        var Metric: ApparentTemperatureMetric? = null
        var Imperial: ApparentTemperatureImperial? = null

        class ApparentTemperatureMetric : Serializable {

            var Value: Double = 0.toDouble()
            var Unit: String? = null
            var UnitType: Int = 0
        }

        class ApparentTemperatureImperial : Serializable {

            var Value: Double = 0.toDouble()
            var Unit: String? = null
            var UnitType: Int = 0
        }
    }

    /**
     * An absent WindChillTemperature key leaves the whole property null, while an absent inner
     * Value leaves 0.0. Callers should test the object before trusting the number.
     */
    class WindChillTemperatureBean : Serializable {

        var Metric: WindChillTemperatureMetric? = null
        var Imperial: WindChillTemperatureImperial? = null

        class WindChillTemperatureMetric : Serializable {

            var Value: Double = 0.toDouble()
            var Unit: String? = null
            var UnitType: Int = 0
        }

        class WindChillTemperatureImperial : Serializable {

            var Value: Double = 0.toDouble()
            var Unit: String? = null
            var UnitType: Int = 0
        }
    }

    /**
     * Stored like the other temperature pairs; nothing here derives it from Temperature or
     * RelativeHumidity.
     */
    class WetBulbTemperatureBean : Serializable {

        var Metric: WetBulbTemperatureMetric? = null
        var Imperial: WetBulbTemperatureImperial? = null

        class WetBulbTemperatureMetric : Serializable {

            var Value: Double = 0.toDouble()
            var Unit: String? = null
            var UnitType: Int = 0
        }

        class WetBulbTemperatureImperial : Serializable {

            var Value: Double = 0.toDouble()
            var Unit: String? = null
            var UnitType: Int = 0
        }
    }

    /**
     * Kept apart from PrecipitationSummary.PastHour. Both may arrive, and nothing here keeps them
     * equal.
     */
    class Precip1hrBean : Serializable {

        var Metric: Precip1hrMetric? = null
        var Imperial: Precip1hrImperial? = null

        class Precip1hrMetric : Serializable {

            var Value: Double = 0.toDouble()
            var Unit: String? = null
            var UnitType: Int = 0
        }

        class Precip1hrImperial : Serializable {

            var Value: Double = 0.toDouble()
            var Unit: String? = null
            var UnitType: Int = 0
        }
    }

    /**
     * Holds eight windows, each its own class with a Metric/Imperial pair. They are independent
     * fields, so nothing checks that a longer window holds at least as much as a shorter one.
     */
    class PrecipitationSummaryBean : Serializable {

        var Precipitation: PrecipitationBean? = null
        var PastHour: PastHourBean? = null
        var Past3Hours: Past3HoursBean? = null
        var Past6Hours: Past6HoursBean? = null
        var Past9Hours: Past9HoursBean? = null
        var Past12Hours: Past12HoursBean? = null
        var Past18Hours: Past18HoursBean? = null
        var Past24Hours: Past24HoursBean? = null

        class PrecipitationBean : Serializable {

            @SerializedName("Metric")
            var metric: PrecipitationMetric? = null
            @SerializedName("Imperial")
            var imperial: PrecipitationImperial? = null

            class PrecipitationMetric : Serializable {

                var Value: Double = 0.toDouble()
                var Unit: String? = null
                var UnitType: Int = 0
            }

            class PrecipitationImperial : Serializable {

                var Value: Double = 0.toDouble()
                var Unit: String? = null
                var UnitType: Int = 0
            }
        }

        /**
         * Like every window here, an absent key leaves this null rather than a zero-valued pair.
         */
        class PastHourBean : Serializable {

            var Metric: PastHourMetric? = null
            var Imperial: PastHourImperial? = null

            class PastHourMetric : Serializable {

                var Value: Double = 0.toDouble()
                var Unit: String? = null
                var UnitType: Int = 0
            }

            class PastHourImperial : Serializable {

                var Value: Double = 0.toDouble()
                var Unit: String? = null
                var UnitType: Int = 0
            }
        }

        /**
         * Same shape as PastHourBean but a distinct type, so a window cannot be swapped for
         * another without conversion.
         */
        class Past3HoursBean : Serializable {

            var Metric: Past3HoursMetric? = null
            var Imperial: Past3HoursImperial? = null

            class Past3HoursMetric : Serializable {

                var Value: Double = 0.toDouble()
                var Unit: String? = null
                var UnitType: Int = 0
            }

            class Past3HoursImperial : Serializable {

                var Value: Double = 0.toDouble()
                var Unit: String? = null
                var UnitType: Int = 0
            }
        }

        class Past6HoursBean : Serializable {

            var Metric: Past6HoursMetric? = null
            var Imperial: Past6HoursImperial? = null

            class Past6HoursMetric : Serializable {

                var Value: Double = 0.toDouble()
                var Unit: String? = null
                var UnitType: Int = 0
            }

            class Past6HoursImperial : Serializable {

                var Value: Double = 0.toDouble()
                var Unit: String? = null
                var UnitType: Int = 0
            }
        }

        class Past9HoursBean : Serializable {

            /**
             * The annotations keep the JSON keys Metric and Imperial even though the Kotlin names
             * are lowercase.
             */
            @SerializedName("Metric")
            var metric: Past9HoursMetric? = null
            @SerializedName("Imperial")
            var imperial: Past9HoursImperial? = null

            class Past9HoursMetric : Serializable {

                var Value: Double = 0.toDouble()
                var Unit: String? = null
                var UnitType: Int = 0
            }

            class Past9HoursImperial : Serializable {

                var Value: Double = 0.toDouble()
                var Unit: String? = null
                var UnitType: Int = 0
            }
        }

        /**
         * Each window's Unit is read separately, so the 12-hour and 24-hour totals may carry
         * different Unit strings if the input differs.
         */
        class Past12HoursBean : Serializable {

            var Metric: Past12HoursMetric? = null
            var Imperial: Past12HoursImperial? = null

            class Past12HoursMetric : Serializable {

                var Value: Double = 0.toDouble()
                var Unit: String? = null
                var UnitType: Int = 0
            }

            class Past12HoursImperial : Serializable {

                var Value: Double = 0.toDouble()
                var Unit: String? = null
                var UnitType: Int = 0
            }
        }

        class Past18HoursBean : Serializable {

            var Metric: Past18HoursMetric? = null
            var Imperial: Past18HoursImperial? = null

            class Past18HoursMetric : Serializable {

                var Value: Double = 0.toDouble()
                var Unit: String? = null
                var UnitType: Int = 0
            }

            class Past18HoursImperial : Serializable {

                var Value: Double = 0.toDouble()
                var Unit: String? = null
                var UnitType: Int = 0
            }
        }

        /**
         * The longest window kept here; no total is computed from the shorter ones.
         */
        class Past24HoursBean : Serializable {

            var Metric: Past24HoursMetric? = null
            var Imperial: Past24HoursImperial? = null

            class Past24HoursMetric : Serializable {

                var Value: Double = 0.toDouble()
                var Unit: String? = null
                var UnitType: Int = 0
            }

            class Past24HoursImperial : Serializable {

                var Value: Double = 0.toDouble()
                var Unit: String? = null
                var UnitType: Int = 0
            }
        }
    }

    /**
     * Three windows, each with a Minimum and a Maximum, each of those with a Metric/Imperial pair.
     * The 24-hour metric low is Past24HourRange?.Minimum?.Metric?.Value, four nullable steps
     * before the Double.
     */
    class TemperatureSummaryBean : Serializable {

        var Past6HourRange: Past6HourRangeBean? = null
        var Past12HourRange: Past12HourRangeBean? = null
        var Past24HourRange: Past24HourRangeBean? = null

        class Past6HourRangeBean : Serializable {

            /**
             * Minimum and Maximum are filled separately; nothing checks that Minimum's Value is at
             * most Maximum's.
             */
            var Minimum: MinimumBean? = null
            var Maximum: MaximumBean? = null

            /**
             * The 6-hour classes are named MinimumBean and MaximumBean, while the 12- and 24-hour
             * windows use window-prefixed names. No common interface is declared, so code handling
             * all three windows must treat each type on its own.
             */
            class MinimumBean : Serializable {

                var Metric: Past6HourRangeMinimumMetric? = null
                var Imperial: Past6HourRangeMinimumImperial? = null

                class Past6HourRangeMinimumMetric : Serializable {

                    var Value: Double = 0.toDouble()
                    var Unit: String? = null
                    var UnitType: Int = 0
                }

                class Past6HourRangeMinimumImperial : Serializable {

                    var Value: Double = 0.toDouble()
                    var Unit: String? = null
                    var UnitType: Int = 0
                }
            }

            class MaximumBean : Serializable {

                var Metric: Past6HourRangeMaximumMetric? = null
                var Imperial: Past6HourRangeMaximumImperial? = null

                class Past6HourRangeMaximumMetric : Serializable {

                    var Value: Double = 0.toDouble()
                    var Unit: String? = null
                    var UnitType: Int = 0
                }

                class Past6HourRangeMaximumImperial : Serializable {

                    var Value: Double = 0.toDouble()
                    var Unit: String? = null
                    var UnitType: Int = 0
                }
            }
        }

        class Past12HourRangeBean : Serializable {

            /**
             * Either bound may be null while the other is present, since each comes from its own
             * key.
             */
            var Minimum: Past12HourRangeMinimum? = null
            var Maximum: Past12HourRangeMaximum? = null

            class Past12HourRangeMinimum : Serializable {

                var Metric: Past12HourRangeMinimumMetric? = null
                var Imperial: Past12HourRangeMinimumImperial? = null

                class Past12HourRangeMinimumMetric : Serializable {

                    var Value: Double = 0.toDouble()
                    var Unit: String? = null
                    var UnitType: Int = 0
                }

                class Past12HourRangeMinimumImperial : Serializable {

                    var Value: Double = 0.toDouble()
                    var Unit: String? = null
                    var UnitType: Int = 0
                }
            }

            class Past12HourRangeMaximum : Serializable {

                var Metric: Past12HourRangeMaximumMetric? = null
                var Imperial: Past12HourRangeMaximumImperial? = null

                class Past12HourRangeMaximumMetric : Serializable {

                    var Value: Double = 0.toDouble()
                    var Unit: String? = null
                    var UnitType: Int = 0
                }

                class Past12HourRangeMaximumImperial : Serializable {

                    var Value: Double = 0.toDouble()
                    var Unit: String? = null
                    var UnitType: Int = 0
                }
            }
        }

        class Past24HourRangeBean : Serializable {

            /**
             * Like the other ranges, an absent Minimum or Maximum key leaves that bound null
             * rather than 0.0.
             */
            var Minimum: Past24HourRangeMinimum? = null
            var Maximum: Past24HourRangeMaximum? = null

            class Past24HourRangeMinimum : Serializable {

                var Metric: Past24HourRangeMinimumMetric? = null
                var Imperial: Past24HourRangeMinimumImperial? = null

                class Past24HourRangeMinimumMetric : Serializable {

                    var Value: Double = 0.toDouble()
                    var Unit: String? = null
                    var UnitType: Int = 0
                }

                class Past24HourRangeMinimumImperial : Serializable {

                    var Value: Double = 0.toDouble()
                    var Unit: String? = null
                    var UnitType: Int = 0
                }
            }

            class Past24HourRangeMaximum : Serializable {

                var Metric: Past24HourRangeMaximumMetric? = null
                var Imperial: Past24HourRangeMaximumImperial? = null

                class Past24HourRangeMaximumMetric : Serializable {

                    var Value: Double = 0.toDouble()
                    var Unit: String? = null
                    var UnitType: Int = 0
                }

                class Past24HourRangeMaximumImperial : Serializable {

                    var Value: Double = 0.toDouble()
                    var Unit: String? = null
                    var UnitType: Int = 0
                }
            }
        }
    }

    /**
     * Identifies the source of the observation by Id, Name and WeatherCode. Id defaults to 0 when
     * the key is absent, so an Id of 0 does not prove that a real source id was sent.
     */
    class LocalSourceBean : Serializable {

        var Id: Int = 0
        var Name: String? = null
        var WeatherCode: String? = null
    }
}
