/*
 * Plain holder that carries an ExperimentConfigProvider as a read-only property.
 */
package io.privonor.core.net

class ExperimentConfigHolder(
    val experimentConfigProvider: ExperimentConfigProvider
)
