package com.torlatia.krishiguru.utilities

/**
 * Weight converter: a value in one unit, shown in all the others. Kilogram, quintal (100 kg)
 * and the local dharni (2.3943 kg) = 3 ser = 12 pau.
 */
class WeightMeasurement : LandMeasurement() {

    override val heading = "तौल नाप"
    override val units = listOf("केजी", "क्विन्टल", "धार्नी", "सेर", "पाउ")
    override val sizes = listOf(1.0, 100.0, 2.3943, 2.3943 / 3, 2.3943 / 12)
}
