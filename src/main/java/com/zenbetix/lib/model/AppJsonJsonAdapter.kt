/*
 * Reads and writes AppJson through Moshi, delegating each field to a per-type adapter taken from
 * the Moshi instance. fromJson matches keys against a fixed option list, clears one bit of an int
 * mask per key found, and builds the object through AppJson's defaults-aware constructor, so
 * unseen keys keep their declared defaults. toJson writes all five keys in a fixed order.
 */
package com.zenbetix.lib.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppJsonJsonAdapter(moshi: Moshi) : JsonAdapter<AppJson>() {
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("AppJson").append(')')
  }


  /**
   * Option indices 0 to 4 follow this order and must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("version", "status", "data", "token", "checksum")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "version")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "status")

  /**
   * Resolved from the Moshi instance, so any custom Data adapter registered there applies.
   */
  private val dataAdapter: JsonAdapter<Data> = moshi.adapter<Data>(Data::class.java, emptySet(), "data")

  private val tokenAdapter: JsonAdapter<Token> = moshi.adapter<Token>(Token::class.java, emptySet(), "token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "checksum")

  /**
   * Caches the reflective constructor lookup; Volatile lets other threads see a stored value, and
   * a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AppJson>? = null

  public override fun fromJson(reader: JsonReader): AppJson {
    var version: Int? = 0
    var status: Boolean? = false
    var data: Data? = null
    var token: Token? = null
    var checksum: String? = null
    // All bits start set; bit n is cleared when option n is read, e.g. reading only version and
    // checksum leaves 0xffffffee, so status, data and token take defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          val version0 = intAdapter.fromJson(reader)
          // An explicit JSON null is rejected rather than falling back to the default; only an
          // absent key gets the default.
          if (version0 == null) {
              throw Util.unexpectedNull("version", "version", reader)
          }
          version = version0
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> {
          val status0 = booleanAdapter.fromJson(reader)
          if (status0 == null) {
              throw Util.unexpectedNull("status", "status", reader)
          }
          status = status0
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        2 -> {
          val data0 = dataAdapter.fromJson(reader)
          if (data0 == null) {
              throw Util.unexpectedNull("data", "data", reader)
          }
          data = data0
          mask0 = mask0 and 0xfffffffb.toInt()
        }

        3 -> {
          val token0 = tokenAdapter.fromJson(reader)
          if (token0 == null) {
              throw Util.unexpectedNull("token", "token", reader)
          }
          token = token0
          mask0 = mask0 and 0xfffffff7.toInt()
        }

        4 -> {
          val checksum0 = stringAdapter.fromJson(reader)
          if (checksum0 == null) {
              throw Util.unexpectedNull("checksum", "checksum", reader)
          }
          checksum = checksum0
          mask0 = mask0 and 0xffffffef.toInt()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped together with their values, so extra server fields do not
          // break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter list is the five fields plus the mask int and marker; it must match AppJson's
    // constructor exactly or the lookup throws.
    val localConstructor = this.constructorRef ?:
          AppJson::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType, Data::class.java, Token::class.java,
              String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
    // The mask tells the constructor which slots to fill with defaults, so the initial 0, false
    // and null locals are ignored for keys never read.
    return localConstructor.newInstance(
        version,
        status,
        data,
        token,
        checksum,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: AppJson?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes every field even when it equals its default, so reading the output back clears all
    // five low mask bits.
    writer.beginObject()
    writer.name("version")
    intAdapter.toJson(writer, value.version)
    writer.name("status")
    booleanAdapter.toJson(writer, value.status)
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.name("token")
    tokenAdapter.toJson(writer, value.token)
    writer.name("checksum")
    stringAdapter.toJson(writer, value.checksum)
    writer.endObject()
  }
}
