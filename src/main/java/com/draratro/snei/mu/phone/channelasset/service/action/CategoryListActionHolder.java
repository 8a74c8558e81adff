/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.draratro.snei.mu.phone.channelasset.service.action;

class CategoryListActionHolder {
}
