package data.entity

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor

// The hand-written serializers call these two kotlinx.serialization internals by name; these are
// their forms on the library's public API.

/** The error for an element index that the descriptor does not declare. */
internal fun UnknownFieldException(index: Int) = SerializationException("An unknown field for index $index")

/** Throws MissingFieldException naming each element whose bit is set in goldenMask but not in seen. */
@OptIn(ExperimentalSerializationApi::class)
internal fun throwMissingFieldException(seen: Int, goldenMask: Int, descriptor: SerialDescriptor): Nothing =
    throw MissingFieldException(
        (0 until descriptor.elementsCount).filter { ((goldenMask and seen.inv()) shr it) and 1 == 1 }
            .map(descriptor::getElementName),
        descriptor.serialName,
    )
