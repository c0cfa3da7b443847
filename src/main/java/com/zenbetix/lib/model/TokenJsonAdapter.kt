/*
 * Reads and writes Token as a JSON object with keys appId, uuid, token and expiry, using one
 * String adapter for all four. Reading records in a bitmask which fields appeared, then calls
 * Token's synthetic defaults constructor so absent fields keep their declared defaults. That
 * constructor is cached after the first lookup.
 */
package com.zenbetix.lib.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A `JsonAdapter` for [Token] with no type parameters.
 */
@Suppress("unused")
class TokenJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Token>() {
  /**
   * selectName returns indexes 0 to 3 in this key order, and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("appId", "uuid", "token", "expiry")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "appId")

  /**
   * Volatile so a constructor found on one thread is seen by others; concurrent first reads may
   * each look it up and store it.
   */
  @Volatile
  private var constructorRef: Constructor<Token>? = null

  override fun fromJson(reader: JsonReader): Token {
    var appId: String? = null
    var uuid: String? = null
    var token: String? = null
    var expiry: String? = null
    // All bits set means every parameter takes its default, and each field read clears its bit;
    // with only appId and token present, bits 1 and 3 stay set, so uuid and expiry become empty
    // strings.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A key that is present with a JSON null value throws instead of falling back to the
          // default.
          appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId", "appId",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          expiry = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiry", "expiry",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<Token> = this.constructorRef ?:
        Token::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker parameter that selects the defaults constructor.
    return localConstructor.newInstance(
        appId,
        uuid,
        token,
        expiry,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Token?) {
    // A null token throws here; callers that need null must wrap the adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appId")
    stringAdapter.toJson(writer, value.appId)
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.name("token")
    stringAdapter.toJson(writer, value.token)
    writer.name("expiry")
    stringAdapter.toJson(writer, value.expiry)
    writer.endObject()
  }

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Token").append(')') }
}
