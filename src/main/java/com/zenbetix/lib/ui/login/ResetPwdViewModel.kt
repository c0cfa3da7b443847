/*
 * Holds the reset-password form state and sends the reset request through the injected
 * LoginService. emailDataChanged checks the email, publishes a FormState and sets the validity
 * flag that resetPwd checks before it does anything. So the UI must feed input through
 * emailDataChanged first. Every request outcome, success or failure, ends with loading reset to
 * false and one ResetPwdResult posted.
 */
package com.zenbetix.lib.ui.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenbetix.lib.R
import com.zenbetix.lib.data.remote.api.LoginService
import com.zenbetix.lib.model.ResetPwdResult

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResetPwdViewModel(private val loginService: LoginService) : ViewModel() {

    /**
     * Starts false, turns true just before the request and false again in both callbacks.
     */
    private val _isLoading = MutableLiveData(false)
    private val _isDataValid = MutableLiveData(false)
    private val _emailState = MutableLiveData<FormState>()
    private val _resetPwdResult = MutableLiveData<ResetPwdResult>()

    val emailState: MutableLiveData<FormState> get() = _emailState
    fun isLoading(): MutableLiveData<Boolean> {
        return _isLoading
    }

    fun isDataValid(): MutableLiveData<Boolean> {
        return _isDataValid
    }

    val resetPwdResult: MutableLiveData<ResetPwdResult> get() = _resetPwdResult


    fun resetPwd(email: String) {
        // The flag starts false, so calling this before emailDataChanged has seen non-blank input
        // does nothing and posts nothing.
        if (_isDataValid.value != null && _isDataValid.value as Boolean) {
            // postValue is used here and in the callbacks because it can be called from any
            // thread.
            _isLoading.postValue(true)
            val resetPwdResultCall = loginService.resetPwd(email)
            resetPwdResultCall.enqueue(object : Callback<ResetPwdResult> {
                override fun onResponse(call: Call<ResetPwdResult>, response: Response<ResetPwdResult>) {
                    _isLoading.postValue(false)
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null) {
                            _resetPwdResult.postValue(body)
                        } else {
                            // A 2xx reply with no body still gets a failed result, so observers
                            // always receive an outcome.
                            _resetPwdResult.postValue(ResetPwdResult(false, "Empty response"))
                        }
                    } else {
                        // Non-2xx HTTP status codes are reported with a fixed message and not the
                        // server's own body.
                        _resetPwdResult.postValue(ResetPwdResult(false, "Error response"))
                    }
                }

                override fun onFailure(call: Call<ResetPwdResult>, t: Throwable) {
                    _isLoading.postValue(false)
                    // Network or conversion failures end up here, and the throwable is not passed
                    // on.
                    _resetPwdResult.postValue(ResetPwdResult(false, "Server error"))
                }
            }
            )
        }
    }

    fun emailDataChanged(email: String) {
        val isEmailValid = isEmailValid(email)
        // setValue needs the main thread, so this method must be called from the UI. The resource
        // id is the hint shown for the field.
        _emailState.value = FormState(isEmailValid, R.string.please_input_email)
        if (_emailState.value != null) {
            _isDataValid.value = isEmailValid
        }
    }

    private fun isEmailValid(email: String): Boolean {
        // Only blankness is checked, so "  " fails and " x " passes, with no format check.
        return email.trim().isNotEmpty()
    }
}
