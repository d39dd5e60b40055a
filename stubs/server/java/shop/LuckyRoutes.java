/*
 * Part of the shop server stand-in: the routes of one area of the app.
 */
package shop;

class LuckyRoutes {

    static void register(ShopServer server) {
    }
}
