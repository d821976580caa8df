/*
 * Exposes a byte array as a fixed-size collection of unsigned bytes, converting each byte's bits
 * on every read and write rather than keeping separate values.
 */
package unsigned

/**
 * The array is wrapped without copying, so writes through set show up in the caller's array and in
 * any iterator already running.
 */
@JvmInline
value class UnsignedByteArray(@PublishedApi internal val storage: ByteArray) : Collection<UByte> {
   constructor(size: Int) : this(ByteArray(size))

   /**
    * Reinterprets the signed byte, so a stored -1 reads as 255.
    */
   operator fun get(index: Int): UByte {
      return this.storage[index].toUByte();
   }

   /**
    * Stores the low eight bits, so 200 is kept as the signed byte -56.
    */
   operator fun set(index: Int, value: UByte) {
      this.storage[index] = value.toByte();
   }

   override val size: Int
      public get() {
         return this.storage.size;
      }


   override fun isEmpty(): Boolean {
      return this.storage.isEmpty();
   }

   public override operator fun contains(element: UByte): Boolean {
      return this.storage.contains(element.toByte());
   }

   public override fun containsAll(elements: Collection<UByte>): Boolean {
      // Elements are checked at runtime, since the collection may hold other types after erasure
      return (elements as Collection<*>).all { it is UByte && this.storage.contains(it.toByte()) };
   }

   override operator fun iterator(): Iterator<UByte> {
      return StorageIterator(this.storage);
   }

   public override fun toString(): String {
      return "UByteArray(storage=${this.storage.contentToString()})";
   }

   private class StorageIterator(private val array: ByteArray) : Iterator<UByte> {
      private var index = 0

      override fun hasNext(): Boolean {
         return index < array.size;
      }

      override fun next(): UByte {
         val current = index;
         // Past the end, it throws with the current index as the message.
         if (current >= array.size) {
            throw NoSuchElementException(index.toString());
         }
         index = current + 1;
         return array[current].toUByte();
      }
   }

}
