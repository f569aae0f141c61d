/*
 * Converts campaign event configuration between JSON and EventConfig with Moshi. Each JSON name is
 * matched against a fixed options table, and its value goes to one of four delegate adapters that
 * are fetched once from the Moshi instance. Reading collects every property into a local variable,
 * skips unknown names, and builds the object only after the closing brace, so required fields are
 * checked at the end. Writing emits all fourteen properties in a fixed order through the same
 * delegates. The four reward-action lists and multipliersActions are required. The integer
 * counters and cashbackReward are optional.
 */
package io.privonor.sdk.studio

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import io.privonor.sdk.studio.PlaytimeCampaign.EventConfig
import io.privonor.sdk.studio.PlaytimeCampaign.PlaytimeCashbackConfig
import io.privonor.sdk.studio.PlaytimeCampaign.PlaytimeRewardAction
import io.privonor.sdk.studio.PlaytimeCampaign.PlaytimeRewardActionMultiplier

/**
 * @see JsonAdapter.nullSafe
 */
public class PlaytimeCampaign_EventConfigJsonAdapter(moshi: Moshi) : JsonAdapter<EventConfig>() {
  /**
   * The position of a name in this table is the index that selectName returns, and the when
   * branches in fromJson key on that index. Inserting or reordering a name here without
   * renumbering those branches sends values to the wrong property; for example, cashbackReward is
   * index 8.
   */
  @JvmField
  public val options: JsonReader.Options = JsonReader.Options.of("sequentialActions", "bonusActions",
      "timeBasedActions", "cpaActions", "totalCoinsCollected", "totalCoinsPossible",
      "secondsToNextLevel", "totalOriginalCoinsPossible", "cashbackReward", "multipliersActions",
      "totalSequentialCoins", "totalOriginalSequentialCoins", "totalBonusCoins",
      "totalOriginalBonusCoins")

  /**
   * One list adapter serves all four PlaytimeRewardAction lists. The name argument is only the
   * first property that uses it.
   */
  @JvmField
  public val rewardActionsAdapter: JsonAdapter<MutableList<PlaytimeRewardAction>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, PlaytimeRewardAction::class.java), emptySet(),
      "sequentialActions")

  /**
   * This boxed Int adapter is shared by all eight counters. Their branches assign its result with
   * no null check, so these properties accept null.
   */
  @JvmField
  public val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "totalCoinsCollected")

  @JvmField
  public val cashbackConfigAdapter: JsonAdapter<PlaytimeCashbackConfig?> =
      moshi.adapter(PlaytimeCashbackConfig::class.java, emptySet(), "cashbackReward")

  /**
   * This is the only adapter for PlaytimeRewardActionMultiplier lists, and its result gets the
   * same null checks as the other required lists.
   */
  @JvmField
  public val multiplierActionsAdapter: JsonAdapter<MutableList<PlaytimeRewardActionMultiplier>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      PlaytimeRewardActionMultiplier::class.java), emptySet(), "multipliersActions")

  /**
   * Reads one JSON object. A repeated name overwrites the earlier value, and an unknown name is
   * skipped together with its whole value, including nested objects or arrays.
   */
  @Suppress("LongMethod")
  public override fun fromJson(reader: JsonReader): EventConfig {
    // Every local starts as null, so a required list that is still null after the loop means its
    // name never appeared.
    var sequentialActions: MutableList<PlaytimeRewardAction>? = null
    var bonusActions: MutableList<PlaytimeRewardAction>? = null
    var timeBasedActions: MutableList<PlaytimeRewardAction>? = null
    var cpaActions: MutableList<PlaytimeRewardAction>? = null
    var totalCoinsCollected: Int? = null
    var totalCoinsPossible: Int? = null
    var secondsToNextLevel: Int? = null
    var totalOriginalCoinsPossible: Int? = null
    var cashbackReward: PlaytimeCashbackConfig? = null
    var multipliersActions: MutableList<PlaytimeRewardActionMultiplier>? = null
    var totalSequentialCoins: Int? = null
    var totalOriginalSequentialCoins: Int? = null
    var totalBonusCoins: Int? = null
    var totalOriginalBonusCoins: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A required list that is present but null fails here at once with unexpectedNull, before
        // the rest of the object is read. This is a different error from the missing-property one
        // raised during construction.
        0 -> sequentialActions = rewardActionsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("sequentialActions", "sequentialActions", reader)

        1 -> bonusActions = rewardActionsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("bonusActions", "bonusActions", reader)

        2 -> timeBasedActions = rewardActionsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("timeBasedActions", "timeBasedActions", reader)

        3 -> cpaActions = rewardActionsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("cpaActions", "cpaActions", reader)

        // Each counter stays null when its name is absent or its value is null.
        4 -> totalCoinsCollected = integerAdapter.fromJson(reader)
        5 -> totalCoinsPossible = integerAdapter.fromJson(reader)
        6 -> secondsToNextLevel = integerAdapter.fromJson(reader)
        7 -> totalOriginalCoinsPossible = integerAdapter.fromJson(reader)
        8 -> cashbackReward = cashbackConfigAdapter.fromJson(reader)
        9 -> multipliersActions = multiplierActionsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("multipliersActions", "multipliersActions", reader)

        10 -> totalSequentialCoins = integerAdapter.fromJson(reader)
        11 -> totalOriginalSequentialCoins = integerAdapter.fromJson(reader)
        12 -> totalBonusCoins = integerAdapter.fromJson(reader)
        13 -> totalOriginalBonusCoins = integerAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unconsumed, so skipName must run before skipValue
          // discards the value.
          reader.skipValue()
        }
      }
    }
    // Because endObject runs first, a missing required list is reported only after the whole
    // object has been consumed.
    reader.endObject()
    // Required lists are checked in argument order. For example, an object that contains only
    // cpaActions fails on sequentialActions, the first one checked.
    return EventConfig(
        sequentialActions = sequentialActions ?:
            throw Util.missingProperty("sequentialActions", "sequentialActions", reader),
        bonusActions = bonusActions ?: throw Util.missingProperty("bonusActions", "bonusActions", reader),
        timeBasedActions = timeBasedActions ?:
            throw Util.missingProperty("timeBasedActions", "timeBasedActions", reader),
        cpaActions = cpaActions ?: throw Util.missingProperty("cpaActions", "cpaActions", reader),
        totalCoinsCollected = totalCoinsCollected,
        totalCoinsPossible = totalCoinsPossible,
        secondsToNextLevel = secondsToNextLevel,
        totalOriginalCoinsPossible = totalOriginalCoinsPossible,
        cashbackReward = cashbackReward,
        multipliersActions = multipliersActions ?:
            throw Util.missingProperty("multipliersActions", "multipliersActions", reader),
        totalSequentialCoins = totalSequentialCoins,
        totalOriginalSequentialCoins = totalOriginalSequentialCoins,
        totalBonusCoins = totalBonusCoins,
        totalOriginalBonusCoins = totalOriginalBonusCoins
    )
  }

  /**
   * Writes all fourteen names in declaration order, including those whose value is null. Whether a
   * null entry appears in the output depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value: EventConfig?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sequentialActions")
    rewardActionsAdapter.toJson(writer, value.sequentialActions)
    writer.name("bonusActions")
    rewardActionsAdapter.toJson(writer, value.bonusActions)
    writer.name("timeBasedActions")
    rewardActionsAdapter.toJson(writer, value.timeBasedActions)
    writer.name("cpaActions")
    rewardActionsAdapter.toJson(writer, value.cpaActions)
    writer.name("totalCoinsCollected")
    integerAdapter.toJson(writer, value.totalCoinsCollected)
    writer.name("totalCoinsPossible")
    integerAdapter.toJson(writer, value.totalCoinsPossible)
    writer.name("secondsToNextLevel")
    integerAdapter.toJson(writer, value.secondsToNextLevel)
    writer.name("totalOriginalCoinsPossible")
    integerAdapter.toJson(writer, value.totalOriginalCoinsPossible)
    writer.name("cashbackReward")
    cashbackConfigAdapter.toJson(writer, value.cashbackReward)
    writer.name("multipliersActions")
    multiplierActionsAdapter.toJson(writer, value.multipliersActions)
    writer.name("totalSequentialCoins")
    integerAdapter.toJson(writer, value.totalSequentialCoins)
    writer.name("totalOriginalSequentialCoins")
    integerAdapter.toJson(writer, value.totalOriginalSequentialCoins)
    writer.name("totalBonusCoins")
    integerAdapter.toJson(writer, value.totalBonusCoins)
    writer.name("totalOriginalBonusCoins")
    integerAdapter.toJson(writer, value.totalOriginalBonusCoins)
    writer.endObject()
  }

  /**
   * A capacity of 50 is the exact length of the result: 21 prefix characters, 28 for the type
   * name, and the closing parenthesis.
   */
  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("PlaytimeCampaign.EventConfig").append(')')
    }
}
