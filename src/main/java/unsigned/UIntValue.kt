package unsigned

import kotlin.jvm.JvmInline

@JvmInline
value class UIntValue(val value: Int) : Comparable<UIntValue> {
   public override operator fun compareTo(other: UIntValue): Int {
      return value.toUInt().compareTo(other.value.toUInt());
   }

   // Prints the value as an unsigned 32-bit number
   public override fun toString(): String {
      // For example, a value of -1 prints as 4294967295.
      return (value.toLong() and 0xFFFFFFFFL).toString();
   }

   companion object
}
