/*
 * Empty class with no fields or methods.
 */
package entity;

public class DouyinUser {
}
