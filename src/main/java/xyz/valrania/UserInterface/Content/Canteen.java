/*
 * Declares an empty class with no fields, methods or parent type.
 */
package xyz.valrania.UserInterface.Content;

public class Canteen {
}
