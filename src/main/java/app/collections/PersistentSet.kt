package app.collections

import java.io.Serializable

/**
 * Set view over the keys of a PersistentHashMap; every query and change goes straight to that map,
 * so this set never keeps its own copy of the elements.
 */
internal class PersistentSet<E>(private val backing: PersistentHashMap<E, *>) : AbstractMutableSet<E>(), MutableSet<E>, Serializable {
    private companion object {
        /**
         * One instance shared by every element type; it is handed out only through build(), typed
         * as a read-only Set<E>.
         */
        private val EMPTY: PersistentSet<Nothing> = PersistentSet<Nothing>(PersistentHashMap.empty())
    }

    constructor() : this(PersistentHashMap<E, Any>())

    override fun add(element: E): Boolean {
        // True only when put reports a non-negative result.
        return backing.put(element) >= 0 }

    override fun addAll(elements: Collection<E>): Boolean {
        // Checked once before the inherited loop calls add for each element.
        backing.ensureMutable()
        return super<AbstractMutableSet>.addAll(elements) }

    override val size: Int get() { return backing.size }

    override fun clear() {
        backing.clear() }

    override fun contains(element: E): Boolean {
        return backing.containsKey(element) }

    // Freezes the backing map; an empty result is replaced by the shared EMPTY instance.
    fun build(): Set<E> {
        backing.markPersistent()
        // The unchecked cast holds because EMPTY has no elements to read as E.
        return if (size > 0) this else EMPTY as Set<E> }

    override fun isEmpty(): Boolean {
        return backing.isEmpty() }

    override fun iterator(): MutableIterator<E> {
        return backing.keyIterator() }

    override fun remove(element: E): Boolean {
        return backing.removeKey(element) >= 0 }

    override fun removeAll(elements: Collection<E>): Boolean {
        backing.ensureMutable()
        return super<AbstractMutableSet>.removeAll(elements) }

    override fun retainAll(elements: Collection<E>): Boolean {
        backing.ensureMutable()
        return super<AbstractMutableSet>.retainAll(elements) }
}
