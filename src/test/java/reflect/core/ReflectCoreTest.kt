/*
 * Tests that TypeRegistry hands out one shared type object for each combination of class,
 * nullability, argument list and introspection data. It also checks that a CacheFactory cache
 * computes its value once per key, and that PropertyData reads and writes a field through the
 * FieldAccessor and index it was built with.
 */
package reflect.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ReflectCoreTest {
  private class Box(var value: Any?)

  /**
   * Each accessor call asserts index 3, the index given to PropertyData below, so the test fails
   * if the property passes any other index.
   */
  private val accessor = object : FieldAccessor {
    override fun get(instance: Any?, index: Int): Any? = (instance as Box).value.also { assertEquals(3, index) }

    override fun set(instance: Any?, index: Int, value: Any?) {
      assertEquals(3, index)
      (instance as Box).value = value
    }
  }

  /**
   * Builds a new IntrospectionData on each call, so two calls give distinct objects with equal
   * contents.
   */
  private fun introspection() = IntrospectionData(Box::class.java, EmptyHolders.emptyClassesWithArguments, emptyArray(), EmptyHolders.emptyFunctions, null)

  @Test
  fun typesAreSharedPerClassNullabilityAndIntrospection() {
    val plain = TypeRegistry.createConcreteType(Box::class.java, false, null)
    // The same class, nullability and introspection give the identical instance.
    assertSame(plain, TypeRegistry.createConcreteType(Box::class.java, false, null))
    assertFalse(plain.isNullable)
    assertSame(Box::class.java, plain.classifier.jClass)

    val nullable = TypeRegistry.createConcreteType(Box::class.java, true, null)
    assertTrue(nullable.isNullable)
    assertNotSame(plain, nullable)
    assertNotSame(plain, TypeRegistry.createConcreteType(String::class.java, false, null))

    val data = introspection()
    // The introspection data is part of the key. The same object gives the same type, while a
    // separately built one gives another type, as asserted.
    val introspected = TypeRegistry.createConcreteType(Box::class.java, false, data)
    assertSame(data, introspected.introspection)
    assertNotSame(plain, introspected)
    assertSame(introspected, TypeRegistry.createConcreteType(Box::class.java, false, data))
    assertNotSame(introspected, TypeRegistry.createConcreteType(Box::class.java, false, introspection()))
  }

  @Test
  fun parameterizedTypesAreKeyedByTheirParameters() {
    // Parameterized types are shared only when class, nullability and argument list all match; a
    // star projection counts as a different argument.
    val ofInt = TypeRegistry.createParameterizedType(List::class.java, false, listOf(TypeRegistry.intType), null)
    assertSame(ofInt, TypeRegistry.createParameterizedType(List::class.java, false, listOf(TypeRegistry.intType), null))
    assertEquals(listOf(TypeRegistry.intType), ofInt.arguments)
    assertNotSame(ofInt, TypeRegistry.createParameterizedType(List::class.java, false, listOf(TypeRegistry.stringType), null))
    assertNotSame(ofInt, TypeRegistry.createParameterizedType(List::class.java, true, listOf(TypeRegistry.intType), null))
    assertNotSame(ofInt, TypeRegistry.createParameterizedType(List::class.java, false, listOf(KType.StarProjection.INSTANCE), null))
  }

  @Test
  fun cacheComputesOncePerClass() {
    var calls = 0
    // calls counts how often the function runs: two lookups of String and one of Box make 2.
    val cache = CacheFactory.create { type: Any? -> calls++; (type as Class<*>).simpleName }
    assertEquals("String", cache.get(String::class.java))
    assertEquals("String", cache.get(String::class.java))
    assertEquals("Box", cache.get(Box::class.java))
    assertEquals(2, calls)
  }

  @Test
  fun propertyReadsAndWritesThroughTheCallersAccessor() {
    // The property gets nullableStringType and index 3, and its get and set reach the given Box
    // through the accessor.
    val property = PropertyData("value", Visibility.PUBLIC, EmptyHolders.emptyClassesWithArguments, TypeRegistry.nullableStringType, 3, accessor, false, false, false)
    val box = Box("a")
    assertEquals("a", property.get(box))
    property.set(box, "b")
    assertEquals("b", box.value)
  }
}
