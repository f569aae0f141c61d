package io.privonor.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/** Calls onShakeDetected when the device is shaken (three strong moves within a second). */
class ShakeDetector(context: Context, private val onShakeDetected: Runnable) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private val moves = ArrayDeque<Long>()

    fun start() {
        val accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
    }

    fun stop() {
        sensorManager?.unregisterListener(this)
        moves.clear()
    }

    override fun onSensorChanged(event: SensorEvent) {
        val (x, y, z) = event.values
        val g = sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH
        if (g < 2.5f) return
        val now = event.timestamp / 1_000_000
        while (moves.isNotEmpty() && now - moves.first() > 1000) moves.removeFirst()
        moves.addLast(now)
        if (moves.size >= 3) {
            moves.clear()
            onShakeDetected.run()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
