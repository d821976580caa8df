/*
 * Describes one task reward entry, converts it to and from serialized form through a custom
 * KSerializer, and turns it into a DailyReward. Eleven keys are serialized: nine through the
 * constructor, plus current_progress and points_progress through body properties set after
 * construction. goal, useProgress and defaultMultiplier are never serialized and keep their
 * defaults unless callers assign them before toReward or isCompleted reads them. toReward resolves
 * the multiplier as multiplier, then defaultMultiplier, then 1, builds a TaskProgress only when
 * eventCount is present, and rounds the points and amount with the given RoundType.
 */
@file:OptIn(ExperimentalSerializationApi::class)

package data.entity

import app.items.DailyReward
import app.items.DailyReward.RewardKind
import app.items.TaskProgress
import java.util.concurrent.TimeUnit
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@Serializable(with = data.entity.TaskConfig.Serializer::class)
data class TaskConfig(
    @SerialName("event_id")
    val id: String,
    @SerialName("level")
    val level: Int = 0,
    @SerialName("points")
    val points: Float = 0f,
    @SerialName("currency")
    val currency: String = "",
    @SerialName("desc")
    val description: String = "",
    @SerialName("end_ts")
    val endTimestamp: Long? = null,
    @SerialName("type")
    val type: TaskRewardType? = null,
    @SerialName("event_count")
    val eventCount: Long? = null,
    @SerialName("multiplier")
    var multiplier: Float? = null
) {
    /**
     * As a body property it is left out of the data class equals, hashCode, copy and toString; the
     * serializer below reads and writes it at index 9.
     */
    @SerialName("current_progress")
    var currentProgress: Long? = null

    /**
     * Also outside equals and copy; serialized at index 10. When non-null it becomes the
     * DailyReward amount directly and is added unscaled to the TaskProgress endValue.
     */
    @SerialName("points_progress")
    var pointsProgress: Float? = null

    /**
     * Not serialized; null counts as 0 both in isCompleted and in TaskProgress.endProgress.
     */
    var goal: Float? = null

    /**
     * Not serialized; passed on as completed, and when pointsProgress is null it decides whether
     * the amount is the full multiplied points or 0.
     */
    var useProgress: Boolean = false

    /**
     * Not serialized; the fallback used whenever multiplier is null, before falling back to 1.
     */
    var defaultMultiplier: Float? = null

    /**
     * Example without eventCount: points 10, multiplier null, defaultMultiplier 2 gives 20 before
     * rounding, and the amount is pointsProgress, or 20 if useProgress is set, or 0.
     */
    fun toReward(roundType: RoundType): DailyReward {
        // Only the share of points still to earn is scaled. With points 10, eventCount 4,
        // currentProgress 1, pointsProgress 2.5 and multiplier 2: scaledPoints is 10 × 3 / 4 =
        // 7.5, and endValue is 2 × 7.5 + 2.5 = 17.5. A null currentProgress counts as 0, so the
        // full points are scaled.
        val taskProgress = eventCount?.let { total ->
            val scaledPoints = points * (total - (currentProgress ?: 0L)) / total
            TaskProgress(
                count = currentProgress ?: 0L,
                goal = total,
                progress = pointsProgress ?: 0f,
                endProgress = goal ?: 0f,
                endValue = (multiplier ?: defaultMultiplier ?: 1f) * scaledPoints + (pointsProgress ?: 0f)
            )
        }
        // With task progress, its endValue replaces points times the multiplier, so progress
        // already earned is added rather than scaled. endTimestamp arrives in seconds and is
        // passed on in milliseconds.
        return DailyReward(
            level,
            points = RoundingUtils.applyRounding(
                taskProgress?.endValue ?: (points * (multiplier ?: defaultMultiplier ?: 1f)),
                type = roundType
            ),
            currency = currency,
            null,
            statusText = description,
            windowEndTime = endTimestamp?.let { TimeUnit.SECONDS.toMillis(it) },
            kind = RewardKind.Task,
            rewardType = type,
            taskProgress = taskProgress,
            amount = RoundingUtils.applyRounding(pointsProgress ?: useProgress.let {
                // return@let leaves only the let block, not toReward. When pointsProgress is null,
                // amount is the full multiplied points if useProgress is set, otherwise 0.
                return@let if (it) {
                    points * (multiplier ?: defaultMultiplier ?: 1f)
                } else {
                    return@let 0f
                }
            },
                roundType),
            completed = useProgress
        )
    }

    /**
     * Requires points progress strictly above the goal: pointsProgress 5 with goal 5 is not
     * completed, and a null pointsProgress is never completed.
     */
    fun isCompleted() = if (pointsProgress != null)
        pointsProgress!! > (goal ?: 0f)
    else
        false

    /**
     * Element indices 0 to 10 must agree across the descriptor, deserialize and serialize.
     * Reordering one of them without the others misreads fields.
     */
    object Serializer : KSerializer<TaskConfig> {
        /**
         * Only event_id is required; every other element is optional, and indices 5 to 10 also
         * accept null.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("com.fentavio.tellalio.data.entity.TaskConfig") {
                element("event_id", String.serializer().descriptor)
                element("level", Int.serializer().descriptor, isOptional = true)
                element("points", Float.serializer().descriptor, isOptional = true)
                element("currency", String.serializer().descriptor, isOptional = true)
                element("desc", String.serializer().descriptor, isOptional = true)
                element("end_ts", Long.serializer().nullable.descriptor, isOptional = true)
                element("type", TaskRewardType.serializer().nullable.descriptor, isOptional = true)
                element("event_count", Long.serializer().nullable.descriptor, isOptional = true)
                element("multiplier", Float.serializer().nullable.descriptor, isOptional = true)
                element("current_progress", Long.serializer().nullable.descriptor, isOptional = true)
                element("points_progress", Float.serializer().nullable.descriptor, isOptional = true)
            }

        /**
         * Reads the keys into locals, then builds the instance, so no TaskConfig exists until the
         * required id has been checked.
         */
        override fun deserialize(decoder: Decoder): TaskConfig = decoder.decodeStructure(descriptor) {
            // bit 0 marks the required "event_id"
            var seen = 0
            // The initial values equal the constructor defaults, so an absent optional key yields
            // the same value as omitting that argument.
            var id: String = ""
            var level: Int = 0
            var points: Float = 0f
            var currency: String = ""
            var description: String = ""
            var endTimestamp: Long? = null
            var type: TaskRewardType? = null
            var eventCount: Long? = null
            var multiplier: Float? = null
            var currentProgress: Long? = null
            var pointsProgress: Float? = null

            // Taken only when the decoder promises every element in order; all eleven are read and
            // the required bit is set directly.
            if (decodeSequentially()) {
                id = decodeStringElement(descriptor, 0)
                level = decodeIntElement(descriptor, 1)
                points = decodeFloatElement(descriptor, 2)
                currency = decodeStringElement(descriptor, 3)
                description = decodeStringElement(descriptor, 4)
                endTimestamp = decodeNullableSerializableElement(descriptor, 5, Long.serializer(), null)
                type = decodeNullableSerializableElement(descriptor, 6, TaskRewardType.serializer(), null)
                eventCount = decodeNullableSerializableElement(descriptor, 7, Long.serializer(), null)
                multiplier = decodeNullableSerializableElement(descriptor, 8, Float.serializer(), null)
                currentProgress = decodeNullableSerializableElement(descriptor, 9, Long.serializer(), null)
                pointsProgress = decodeNullableSerializableElement(descriptor, 10, Float.serializer(), null)
                seen = 1
            } else {
                while (true) {
                    // Keys may come in any order; only index 0 touches the seen mask, since the
                    // other elements are optional.
                    when (val i = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            id = decodeStringElement(descriptor, 0)
                            seen = seen or 1
                        }
                        1 -> level = decodeIntElement(descriptor, 1)
                        2 -> points = decodeFloatElement(descriptor, 2)
                        3 -> currency = decodeStringElement(descriptor, 3)
                        4 -> description = decodeStringElement(descriptor, 4)
                        // The current local goes in as previousValue, so a repeated key is decoded
                        // against the earlier value instead of from scratch.
                        5 -> endTimestamp = decodeNullableSerializableElement(
                            descriptor,
                            5,
                            Long.serializer(),
                            endTimestamp
                        )

                        6 -> type = decodeNullableSerializableElement(
                            descriptor,
                            6,
                            TaskRewardType.serializer(),
                            type
                        )

                        7 -> eventCount = decodeNullableSerializableElement(
                            descriptor,
                            7,
                            Long.serializer(),
                            eventCount
                        )

                        8 -> multiplier = decodeNullableSerializableElement(
                            descriptor,
                            8,
                            Float.serializer(),
                            multiplier
                        )

                        9 -> currentProgress = decodeNullableSerializableElement(
                            descriptor,
                            9,
                            Long.serializer(),
                            currentProgress
                        )

                        10 -> pointsProgress = decodeNullableSerializableElement(
                            descriptor,
                            10,
                            Float.serializer(),
                            pointsProgress
                        )

                        else -> throw UnknownFieldException(i)
                    }
                }
            }

            // An input without event_id ends here with the missing-field exception instead of a
            // task with an empty id.
            if ((seen and 1) != 1) {
                throwMissingFieldException(seen, 1, descriptor)
            }

            // currentProgress and pointsProgress are not constructor parameters, so they are
            // assigned after construction.
            return@decodeStructure TaskConfig(
                id,
                level,
                points,
                currency,
                description,
                endTimestamp,
                type,
                eventCount,
                multiplier
            ).also {
                it.currentProgress = currentProgress
                it.pointsProgress = pointsProgress
            }
        }

        /**
         * Index 0 is always written; each optional element is written only when the format asks
         * for defaults or the value differs from its constructor default, so a decode-encode round
         * trip omits unchanged defaults.
         */
        override fun serialize(encoder: Encoder, value: TaskConfig) {
            encoder.encodeStructure(
                descriptor
            ) {
                encodeStringElement(
                    descriptor,
                    0,
                    value.id
                )
                if (shouldEncodeElementDefault(
                        descriptor,
                        1
                    ) || value.level != 0
                ) {
                    encodeIntElement(
                        descriptor,
                        1,
                        value.level
                    )
                }

                // Float compareTo orders -0.0f below 0.0f, so a points value of -0.0 still counts
                // as non-default and is written.
                if (shouldEncodeElementDefault(
                        descriptor,
                        2
                    ) || value.points.compareTo(0.0f) != 0
                ) {
                    encodeFloatElement(
                        descriptor,
                        2,
                        value.points
                    )
                }

                if (shouldEncodeElementDefault(
                        descriptor,
                        3
                    ) || value.currency != ""
                ) {
                    encodeStringElement(
                        descriptor,
                        3,
                        value.currency
                    )
                }
                if (shouldEncodeElementDefault(
                        descriptor,
                        4
                    ) || value.description != ""
                ) {
                    encodeStringElement(
                        descriptor,
                        4,
                        value.description
                    )
                }
                // For the nullable elements the default is null, so any non-null value, including
                // 0, is always written.
                if (shouldEncodeElementDefault(
                        descriptor,
                        5
                    ) || value.endTimestamp != null
                ) {
                    encodeNullableSerializableElement(
                        descriptor,
                        5,
                        Long.serializer(),
                        value.endTimestamp
                    )
                }
                if (shouldEncodeElementDefault(
                        descriptor,
                        6
                    ) || value.type != null
                ) {
                    encodeNullableSerializableElement(
                        descriptor, 6, TaskRewardType.serializer(), value.type
                    )
                }
                if (shouldEncodeElementDefault(
                        descriptor,
                        7
                    ) || value.eventCount != null
                ) {
                    encodeNullableSerializableElement(
                        descriptor, 7, Long.serializer(), value.eventCount
                    )
                }
                if (shouldEncodeElementDefault(
                        descriptor,
                        8
                    ) || value.multiplier != null
                ) {
                    encodeNullableSerializableElement(
                        descriptor, 8, Float.serializer(), value.multiplier
                    )
                }
                if (shouldEncodeElementDefault(
                        descriptor,
                        9
                    ) || value.currentProgress != null
                ) {
                    encodeNullableSerializableElement(
                        descriptor, 9, Long.serializer(), value.currentProgress
                    )
                }
                if (shouldEncodeElementDefault(
                        descriptor,
                        10
                    ) || value.pointsProgress != null
                ) {
                    encodeNullableSerializableElement(
                        descriptor, 10, Float.serializer(), value.pointsProgress
                    )
                }
            }
        }
    }
}
