package stubserver;

/** The bus client's calls (com.lorvavio): api.travel-service.example:20180/Index/<Action>, faq.travel-service.example/PhoneApp/<Action>. */
class ClientApi {

	ClientApi(StubServer s) {
		s.route("api.travel-service.example:20180", "/Index/", r -> "Index " + r.rest + " " + r.p("x"));
	}
}
