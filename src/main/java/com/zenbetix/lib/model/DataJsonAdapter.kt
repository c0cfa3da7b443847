/*
 * Reads and writes a Data object as a JSON object with six keys, passing each value to a Moshi
 * adapter that is obtained once in the constructor. fromJson gathers the values it finds into
 * locals and a bitmask. It then builds Data reflectively through a constructor that takes that
 * mask, so a key that never appears is left to its default. toJson writes all six keys in a fixed
 * order. The reflected constructor is cached in a field that later calls reuse.
 */
package com.zenbetix.lib.model

import com.google.gson.JsonObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DataJsonAdapter(moshi: Moshi) : JsonAdapter<Data>() {
  /**
   * Each key's position here is its case number in fromJson's when and its mask bit, so reordering
   * the keys means renumbering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("manifest", "leftMenuTop",
      "leftMenu", "bottomMenu", "style", "label")

  private val manifestAdapter: JsonAdapter<Data.Manifest> = moshi.adapter<Data.Manifest>(
      Data.Manifest::class.java, emptySet(), "manifest")

  /**
   * This one adapter serves all three menu keys: leftMenuTop, leftMenu and bottomMenu.
   */
  private val listOfMenuAdapter: JsonAdapter<List<Data.Menu>> = moshi.adapter<List<Data.Menu>>(
      Types.newParameterizedType(List::class.java, Data.Menu::class.java), emptySet(),
      "leftMenuTop")

  private val jsonObjectAdapter: JsonAdapter<JsonObject> = moshi.adapter<JsonObject>(
      JsonObject::class.java, emptySet(), "style")

  /**
   * Set by the first fromJson and reused afterwards; volatile makes that write visible to other
   * threads, and racing threads at worst each do the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Data>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Data)"

  override fun fromJson(reader: JsonReader): Data {
    var manifest: Data.Manifest? = null
    var leftMenuTop: List<Data.Menu>? = null
    var leftMenu: List<Data.Menu>? = null
    var bottomMenu: List<Data.Menu>? = null
    var style: JsonObject? = null
    var label: JsonObject? = null
    // Each bit left set tells the constructor to use that parameter's default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          // An explicit JSON null throws instead of falling back to the default, and a repeated
          // key keeps its last value.
          manifest = this.manifestAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("manifest", "manifest", reader)
          // Clearing a bit marks the field as supplied. For example, with only manifest and style
          // present, mask0 ends as -1 and ~1 and ~16 = 0xffffffee (-18).
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          leftMenuTop = this.listOfMenuAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("leftMenuTop", "leftMenuTop", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          leftMenu = this.listOfMenuAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("leftMenu", "leftMenu", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          bottomMenu = this.listOfMenuAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("bottomMenu", "bottomMenu", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          style = this.jsonObjectAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("style", "style", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          label = this.jsonObjectAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("label", "label", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The lookup names the six field types plus an Int mask and the marker type; the trailing null
    // passed to newInstance fills the marker slot.
    val localConstructor: Constructor<Data> = this.constructorRef
        ?: Data::class.java.getDeclaredConstructor(Data.Manifest::class.java, List::class.java,
            List::class.java, List::class.java, JsonObject::class.java, JsonObject::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    return localConstructor.newInstance(
        manifest,
        leftMenuTop,
        leftMenu,
        bottomMenu,
        style,
        label,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Data?) {
    // A null value is rejected here; wrapping this adapter with nullSafe() handles null before it
    // reaches this point.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is always written, in the same order as options.
    writer.beginObject()
    writer.name("manifest")
    this.manifestAdapter.toJson(writer, value.manifest)
    writer.name("leftMenuTop")
    this.listOfMenuAdapter.toJson(writer, value.leftMenuTop)
    writer.name("leftMenu")
    this.listOfMenuAdapter.toJson(writer, value.leftMenu)
    writer.name("bottomMenu")
    this.listOfMenuAdapter.toJson(writer, value.bottomMenu)
    writer.name("style")
    this.jsonObjectAdapter.toJson(writer, value.style)
    writer.name("label")
    this.jsonObjectAdapter.toJson(writer, value.label)
    writer.endObject()
  }

}
