package com.evberio.myshifts.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import timber.log.Timber

/**
 * Approximates 1/60; rounding hides the error, e.g. 90 minutes gives 1.500003, then 1.5.
 */
const val minutesToHours = 0.0166667

fun Double.roundToTwoDecimals() = Math.round(this * 100.0) / 100.0

/**
 * Parsea una cadena con formato de hora "HH:mm" en un objeto Date.
 * @return El objeto Date correspondiente a la hora o null si el formato es incorrecto.
 */
fun String.toDate(): Date? {
    val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
    var parsedTime: Date? = null

    try {
        // Only hours and minutes are read, so the Date falls on 1 January 1970 in the default time
        // zone.
        parsedTime = sdf.parse(this)
    } catch (e: Exception) {
        Timber.e(e)
    }

    return parsedTime
}

/**
 * Convierte una cadena que representa un tiempo en minutos a horas,
 * redondeando el resultado a dos decimales.
 *
 * @return El tiempo en horas redondeado a dos decimales si la cadena
 *         no está vacía, de lo contrario, devuelve 0.0.
 */
fun String.toHours() =
    if (this != "") (this.toInt() * minutesToHours).roundToTwoDecimals() else 0.0

/**
 * Convierte una representación numérica de un mes a su nombre en español.
 *
 * Este método asume que 'this' es un entero entre 0 y 11, donde cada número
 * representa un mes del año (0 = Enero, ..., 11 = Diciembre).
 *
 * @return Nombre del mes en español correspondiente al valor del entero.
 */
fun Int.toStringMonth(): String {
    return when (this) {
        0 -> "Enero"
        1 -> "Febrero"
        2 -> "Marzo"
        3 -> "Abril"
        4 -> "Mayo"
        5 -> "Junio"
        6 -> "Julio"
        7 -> "Agosto"
        8 -> "Septiembre"
        9 -> "Octubre"
        10 -> "Noviembre"
        else -> "Diciembre"
    }
}
