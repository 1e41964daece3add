/*
 * Runs the app's NetWorkRepository, built by repository(), against a BackendStandIn server on the
 * example seed. Each test logs in by SMS to get a token. It checks that answers decode into their
 * DTOs and which ResultHandler callbacks fire, in order, for data, no data, a business error,
 * token expiry and a dead server.
 */
package com.dalnovik.follow.network

import com.dalnovik.follow.repository
import backend.BackendStandIn
import com.dalnovik.follow.network.model.request.LoginRequest
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.repository.NetWorkRepository
import com.dalnovik.follow.network.result.Result
import com.dalnovik.follow.network.result.ResultHandler
import com.dalnovik.follow.network.result.asResult
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** The network layer against the backend stand-in on 127.0.0.1. */
class NetworkTest {
    private lateinit var backend: BackendStandIn
    /**
     * The token provider lambda reads this field, so assigning it later changes the token the
     * repository gets without rebuilding it.
     */
    private var token = ""
    private lateinit var repository: NetWorkRepository

    @Before
    fun setUp() {
        backend = BackendStandIn.start(File("stubs/backend/seed.json"))
        // The trailing lambda is the token provider.
        repository = backend.repository { token }
    }

    @After
    fun tearDown() = backend.close()

    private suspend fun login(mobile: String = "13800000001") {
        repository.sendCode(mobile).first()
        // The backend keeps the code it sent, so the test reads it back instead of receiving an
        // SMS.
        val code = backend.smsCode(mobile)!!
        token = repository.v9Login(LoginRequest(type = 2, mobile = mobile, code = code)).first().data!!.token
    }

    @Test
    fun repositoryCallIsDecodedIntoItsDto() = runBlocking {
        login()
        val response = repository.getTaskDetail(1).first()
        assertEquals(100000, response.code)
        val task = response.data!!
        assertEquals(1, task.id)
        assertEquals(1, task.taskStatus)
        assertEquals("2026-12-10 08:00:00", task.createdAt)
        // a call whose body is built from named fields
        assertEquals(100000, repository.addMaterialTag("sunset").first().code)
    }

    /** Runs [flow] through the result handler and lists the callbacks it made, in order. */
    private fun <T> handle(
        flow: Flow<Result<NetworkResponse<T>>>,
        withoutData: Boolean = false,
        show: (T) -> Any? = { it },
    ): List<String> {
        val calls = mutableListOf<String>()
        // Unconfined runs the handler's coroutine inline until it suspends. The join at the end
        // waits for the scope's children, so every callback is recorded before the list returns.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        ResultHandler.handleResult(
            scope = scope,
            flow = flow,
            showToast = false,
            onLoading = { calls += "loading" },
            onData = { calls += "data:${show(it)}" },
            onSuccess = if (withoutData) ({ calls += "success" }) else null,
            onError = { message, throwable -> calls += "error:$message:${throwable != null}" },
            onEnd = { calls += "end" },
            onTokenFailed = { calls += "token" },
            onProgress = {},
        )
        runBlocking { scope.coroutineContext[kotlinx.coroutines.Job]?.children?.toList()?.joinAll() }
        return calls
    }

    @Test
    fun resultHandlerBranches() {
        runBlocking { login() }
        // success with data, and success that carries none (a JsonElement answer without data reaches onData as JsonNull)
        assertEquals(listOf("loading", "data:1", "end"), handle(repository.getTaskDetail(1).asResult()) { it.id })
        // The answer has no data, and it reaches onData as JsonNull, which prints as null.
        assertEquals(listOf("loading", "data:null", "end"), handle(repository.markAllMessagesAsRead().asResult()) { it.toString() })
        assertEquals(listOf("loading", "success", "end"), handle(repository.markAllMessagesAsRead().asResult(), withoutData = true))
        // business error: a wrong SMS code
        val wrong = repository.v9Login(LoginRequest(type = 2, mobile = "13800000001", code = "000000")).asResult()
        // A wrong code gives the backend's message and a non-null throwable, hence true.
        assertEquals(listOf("loading", "error:验证码错误:true", "end"), handle(wrong))
        // token expiry: no error callback, only the token one
        token = "expired"
        // With token expired, onTokenFailed replaces onError and no error entry appears.
        assertEquals(listOf("loading", "token", "end"), handle(repository.getTaskDetail(1).asResult()))
        // exception: the server is gone
        backend.close()
        val calls = handle(repository.getTaskDetail(1).asResult())
        // The message for a refused connection is not fixed, so error entries are filtered out and
        // checked separately.
        assertEquals(listOf("loading", "end"), calls.filterNot { it.startsWith("error:") })
        // The error comes right after loading and carries a throwable.
        assertEquals(true, calls[1].startsWith("error:") && calls[1].endsWith(":true"))
    }
}
