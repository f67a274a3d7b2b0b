package sdk.proxy.component

import com.dratetor.router.component.ServiceComponent

import java.security.MessageDigest

import sdk.proxy.protocol.StringToolProtocol

class StringToolComponent : ServiceComponent(), StringToolProtocol {

    override fun isEmpty(str: CharSequence?): Boolean {
        return str == null || str.isEmpty()
    }

    override fun MD5(str: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(str.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { String.format("%02x", it) }
    }
}
