/*
 * Carries an optional exception and an integer code. The code is 0 when the single-argument
 * constructor is used.
 */
package app.playtime

class ErrorInfo {
    val error: Exception?
    val code: Int

    constructor(error: Exception?) {
        this.error = error
        this.code = 0
    }

    constructor(code: Int, error: Exception?) {
        this.error = error
        this.code = code
    }
}
