/*
 * Declares the HTTP endpoints the app reaches through Retrofit. Retrofit generates the
 * implementation, and each method returns a Call that sends nothing until it is executed or
 * enqueued. Most methods address the handler path relative to BASE_URL and encode an RPC envelope
 * as PHP-style bracketed keys: data[method] names the server routine, two data[licence][] entries
 * form a licence array, data[id] identifies the user, and data[params]... carries the arguments.
 * Responses are decoded by the converter set on the Retrofit instance into wrapper types such as
 * RpcHandlerResponse, ResultCpp, ResultVA, HWResult or ResponseDls, or are left as a raw
 * ResponseBody for callers to parse. A few methods replace the base URL with an absolute address
 * or with a @Url argument.
 */
package com.selmetec.dls.features;

import com.selmetec.dls.data.Assignment;
import com.selmetec.dls.data.Email;
import com.selmetec.dls.data.Message;
import com.selmetec.dls.data.MessageGroup;
import com.selmetec.dls.features.attendance.ba.AttendanceBa;
import com.selmetec.dls.features.attendance.model.Attendance;
import com.selmetec.dls.features.borrowedbooks.BorrowedBook;
import com.selmetec.dls.features.certification.CourseCertResponse;
import com.selmetec.dls.features.certification.CourseCertification;
import com.selmetec.dls.features.certification.ProgramCertResponse;
import com.selmetec.dls.features.certification.ProgramCertification;
import com.selmetec.dls.features.documents.Document;
import com.selmetec.dls.features.exams.model.wrappers.ExamRegistrationResponse;
import com.selmetec.dls.features.exams.model.wrappers.ExamSuccessRegistrationResponse;
import com.selmetec.dls.features.exams.model.wrappers.ExaminationScheduleResponse;
import com.selmetec.dls.features.exams.model.wrappers.FailedExamsResponse;
import com.selmetec.dls.features.exams.model.wrappers.PassedExamsResponse;
import com.selmetec.dls.features.exams.model.wrappers.PointsResponse;
import com.selmetec.dls.features.exams.model.wrappers.ScheduleExamResponse;
import com.selmetec.dls.features.finance.model.Finance;
import com.selmetec.dls.features.finance.model.TransactionInfosWrapper;
import com.selmetec.dls.features.finance.model.TransactionsWrapper;
import com.selmetec.dls.features.finance.pin.FinancePin;
import com.selmetec.dls.features.grades.GradesInfoCollectionWrapper;
import com.selmetec.dls.features.gradesstatistics.GradesStatisticsWrapper;
import com.selmetec.dls.features.homework.Attachment;
import com.selmetec.dls.features.homework.Homework;
import com.selmetec.dls.features.homework.HomeworkComment;
import com.selmetec.dls.features.homework.wrappers.HWResult;
import com.selmetec.dls.features.learningsupport.faq.Faq;
import com.selmetec.dls.features.learningsupport.faq.FaqCourse;
import com.selmetec.dls.features.learningsupport.schedule.ScheduleCourse;
import com.selmetec.dls.features.learningsupport.schedule.ScheduleStatistic;
import com.selmetec.dls.features.library.model.Book;
import com.selmetec.dls.features.library.model.Category;
import com.selmetec.dls.features.listing.Listing;
import com.selmetec.dls.features.listing.ListingSend;
import com.selmetec.dls.features.login.UserPart1;
import com.selmetec.dls.features.login.social.SocialLoginModel;
import com.selmetec.dls.features.mailbox.compose.UploadMessageFileModel;
import com.selmetec.dls.features.optionalcoursesselection.OptionalSelection;
import com.selmetec.dls.features.paynow.PayNow;
import com.selmetec.dls.features.schoolattendance.SchoolAttendanceWrapper;
import com.selmetec.dls.features.thesis.ThesisResponse;
import com.selmetec.dls.features.userservices.competencies.CompetentCourse;
import com.selmetec.dls.features.userservices.competencies.CompetentModule;
import com.selmetec.dls.features.userservices.learning_diary.DutyNote;
import com.selmetec.dls.features.userservices.learning_diary.LearningDiaryCourse;
import com.selmetec.dls.features.userservices.notes.Note;
import com.selmetec.dls.features.userservices.notes.NoteCourse;
import com.selmetec.dls.features.userservices.remaining_obligations.RemainingObligation;
import com.selmetec.dls.features.userservices.statisticsnew.model.StatisticsCourseNew;
import com.selmetec.dls.features.userservices.statisticsnew.model.StatisticsNew;
import com.selmetec.dls.features.userservices.success.SuccessCourse;
import com.selmetec.dls.features.userservices.success.SuccessModule;
import com.selmetec.dls.features.video.files.VideoFile;
import com.selmetec.dls.features.videoarchive.model.Playlist;
import com.selmetec.dls.features.videoarchive.model.VideoSession;
import com.selmetec.dls.features.videoarchive.model.VideoSessionStreamModel;
import com.selmetec.dls.features.videoarchive.model.VideoSessionsModel;
import com.selmetec.dls.features.videoarchive.model.wrappers.ResultVA;
import com.selmetec.dls.features.videocourse.model.Repository;
import com.selmetec.dls.features.videocourse.model.RepositoryLink;
import com.selmetec.dls.features.violenceprevention.ViolencePrevention;
import com.selmetec.dls.gcm.FcmTokenRequest;
import com.selmetec.dls.ui.courselist.courseoptions.ActivateCourseResponse;
import com.selmetec.dls.ui.courselist.courseoptions.ExtendCourseResponse;
import com.selmetec.dls.ui.courselist.courseoptions.ExtendPaymentData;
import com.selmetec.dls.ui.courselist.courseoptions.PauseCourseResponse;
import com.selmetec.dls.ui.personalrecord.DeletionResponse;
import com.selmetec.dls.ui.personalrecord.ProfilePhoto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public interface WebApi {
    public String RPC_HANDLER = "RPCHandler.php";
    // Service URL without the trailing handler file name
    public String BASE_URL = "https://www2.school-portal.example/dls/service/RPCHandler.php".substring(0, 47);

    @FormUrlEncoded
    @POST(RPC_HANDLER)
    Call<RpcHandlerResponse<UserPart1>> login(@Query("data[method]") String method,
                                              @Query("data[licence][]") String licence1,
                                              @Query("data[licence][]") String licence2,
                                              @Query("data[id]") int id,
                                              @Field("data[params][]") String username,
                                              @Field("data[params][]") String password);

    /**
     * The form body carries four positional data[params][] entries in declaration order: email,
     * username, ime, then converted. A null argument is skipped by Retrofit and shifts every later
     * value down one slot, so callers should pass empty strings instead of nulls.
     */
    @FormUrlEncoded
    @POST(RPC_HANDLER)
    Call<RpcHandlerResponse<SocialLoginModel>> socialLoginCheckEmail(@Query("data[method]") String method,
                                             @Query("data[licence][]") String licence1,
                                             @Query("data[licence][]") String licence2,
                                             @Query("data[id]") int id,
                                             @Field("data[params][]") String email,
                                             @Field("data[params][]") String username,
                                             @Field("data[params][]") String ime,
                                             @Field("data[params][]") String converted);

    /**
     * This follows the same positional pattern as login, with four body entries in this order:
     * username, ime, prezime, token. The decoded payload is the same UserPart1 type that password
     * login returns, so callers can handle both sign-in paths with one code path.
     */
    @FormUrlEncoded
    @POST(RPC_HANDLER)
    Call<RpcHandlerResponse<UserPart1>> socialLogin(@Query("data[method]") String method,
                                                    @Query("data[licence][]") String licence1,
                                                    @Query("data[licence][]") String licence2,
                                                    @Query("data[id]") int id,
                                                    @Field("data[params][]") String username,
                                                    @Field("data[params][]") String ime,
                                                    @Field("data[params][]") String prezime,
                                                    @Field("data[params][]") String token);


    /**
     * Only the envelope is sent, with no data[params]. The answer is whatever the routine named by
     * method returns, wrapped as a Boolean inside RpcHandlerResponse.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<Boolean>> isMaterialLinksActive(@Query("data[method]") String method,
                                                            @Query("data[licence][]") String licence,
                                                            @Query("data[licence][]") String licence2,
                                                            @Query("data[id]") int id);

    /**
     * A GET request carrying only the envelope, whose payload is decoded into Listing.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<Listing>> getListing(@Query("data[method]") String method,
                                                 @Query("data[licence][]") String licence,
                                                 @Query("data[licence][]") String licence2,
                                                 @Query("data[id]") int id);


    /**
     * Unlike most calls here, the uid argument is posted as a top-level form field named
     * uidService, outside the data[...] envelope. The envelope itself stays in the query string.
     */
    @FormUrlEncoded
    @POST(RPC_HANDLER)
    Call<RpcHandlerResponse<ListingSend>> sendListing(@Query("data[method]") String method,
                                                      @Query("data[licence][]") String licence,
                                                      @Query("data[licence][]") String licence2,
                                                      @Query("data[id]") int id,
                                                      @Field("uidService") String uid);

    /**
     * This returns the payload as a String inside RpcHandlerResponse. It pairs with
     * isMaterialLinksActive, which answers whether these links are active.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<String>> materialLinks(@Query("data[method]") String method,
                                                   @Query("data[licence][]") String licence,
                                                   @Query("data[licence][]") String licence2,
                                                   @Query("data[id]") int id);

    /**
     * Every value travels in the query string, including the subject, so long subjects lengthen
     * the URL. The id is sent as data[id][], an array element, instead of the scalar data[id] used
     * elsewhere. The params are positional in this order: to, cc, priority, subject. The int
     * priority is written as its decimal text.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<Email>> sendEmail(@Query("data[method]") String method,
                                              @Query("data[licence][]") String licence,
                                              @Query("data[licence][]") String licence2,
                                              @Query("data[id][]") int id,
                                              @Query("data[params][]") String to,
                                              @Query("data[params][]") String cc,
                                              @Query("data[params][]") int priority,
                                              @Query("data[params][]") String subject);

    /**
     * Only one data[licence][] entry is sent here, so the server sees a one-element licence array.
     * Fields marked encoded = true are passed through without percent-encoding, so callers must
     * encode those values themselves; a raw & or = in a name or password would break up the form.
     * The newsletter flag and institution are encoded normally.
     */
    @FormUrlEncoded
    @POST(RPC_HANDLER)
    Call<ResponseBody> registerUser(@Query("data[method]") String method,
                                        @Query("data[licence][]") String licence,
                                        @Query("data[id]") int id,
                                        @Field(value = "data[params][0][Ime]", encoded = true) String firstName,
                                        @Field(value = "data[params][0][Prezime]", encoded = true) String lastName,
                                        @Field(value = "data[params][0][username]", encoded = true) String userName,
                                        @Field(value = "data[params][0][Email]", encoded = true) String email,
                                        @Field(value = "data[params][0][Lozinka]", encoded = true) String password,
                                        @Field("data[params][0][ZelimDaPrimamObavestenja]") int newsletterSubscribed,
                                        @Field("data[params][0][ustanova]") String institution
                                        );


    /**
     * The two params sit under the indexed element 0 as named keys, which PHP parses into one
     * associative array, params[0], holding live_id and stream_name. The response comes back raw
     * for the caller to parse.
     */
    @GET(RPC_HANDLER)
    Call<ResponseBody> getCourseArchiveData(@Query("data[method]") String method,
                                                @Query("data[licence][]") String licence,
                                                @Query("data[licence][]") String licence2,
                                                @Query("data[id]") int id,
                                                @Query("data[params][0][live_id]") int videoSessionId,
                                                @Query("data[params][0][stream_name]") String streamName);

    /**
     * The uid is appended as the next positional data[params][] element, and the response is
     * returned unparsed.
     */
    @GET(RPC_HANDLER)
    Call<ResponseBody> getInactiveCourses(@Query("data[method]") String method,
                                               @Query("data[licence][]") String licence,
                                               @Query("data[licence][]") String licence2,
                                               @Query("data[id]") int id,
                                               @Query("data[params][]") String uid);


    /**
     * Both ints sit under data[params][0] as kursIliSeminar and idKursa and are written as decimal
     * text. The response body is raw.
     */
    @GET(RPC_HANDLER)
    Call<ResponseBody> getCourseArchiveClasses(@Query("data[method]") String method,
                                                         @Query("data[licence][]") String licence,
                                                         @Query("data[licence][]") String licence2,
                                                         @Query("data[id]") int id,
                                                         @Query("data[params][0][kursIliSeminar]") int courseOrSeminar,
                                                         @Query("data[params][0][idKursa]") int courseId);

    /**
     * The language string is the single positional param, and the raw body is returned to the
     * caller.
     */
    @GET(RPC_HANDLER)
    Call<ResponseBody> getActiveCourses(@Query("data[method]") String method,
                                                         @Query("data[licence][]") String licence,
                                                         @Query("data[licence][]") String licence2,
                                                         @Query("data[id]") int id,
                                                         @Query("data[params][]") String language);

    /**
     * The course id is the only positional param. Its int value is written as decimal text in the
     * query string.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<CourseCertification>> getCourseCertification(@Query("data[method]") String method,
                                                                               @Query("data[licence][]") String licence,
                                                                               @Query("data[licence][]") String licence2,
                                                                               @Query("data[id]") int id,
                                                                               @Query("data[params][]") int courseId);

    /**
     * Only the envelope is sent. The result is decoded into ProgramCertification.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<ProgramCertification>> getProgramCertification(@Query("data[method]") String method,
                                                                               @Query("data[licence][]") String licence,
                                                                               @Query("data[licence][]") String licence2,
                                                                               @Query("data[id]") int id);

    /**
     * The wall is fetched in pages through the limit and offset keys. The boolean is written as
     * the text true or false by String.valueOf, and lastRefreshTime is an int. All params use
     * named keys directly under data[params], with no index.
     */
    @GET(RPC_HANDLER)
    Call<ResponseBody> getEduWall(@Query("data[method]") String method,
                                      @Query("data[licence][]") String licence1,
                                      @Query("data[licence][]") String licence2,
                                      @Query("data[id]") int id,
                                      @Query("data[params][kursId]") int kursId,
                                      @Query("data[params][limit]") int limit,
                                      @Query("data[params][offset]") int offset,
                                      @Query("data[params][wall_za_podgrupu]") boolean wall_za_podgrupu,
                                      @Query("data[params][lastRefreshTime]") int lastRefreshTime);


    /**
     * Each entry of the caller's map becomes one form field, with the key used as the full field
     * name, so callers must build bracketed names such as data[params]... themselves. Retrofit
     * throws IllegalArgumentException if the map, any key or any value is null. Long values are
     * written through toString.
     */
    @FormUrlEncoded
    @POST(RPC_HANDLER)
    Call<ResponseBody> changePlannedDate(@Query("data[method]") String method,
                                             @Query("data[licence][]") String licence,
                                             @Query("data[licence][]") String licence2,
                                             @Query("data[id]") int id,
                                             @Query("data[params][0][IDIstorijaKurs]") int istorijaKursId,
                                             @FieldMap HashMap<String, Long> map);


    @FormUrlEncoded
    @POST(RPC_HANDLER)
    Call<RpcHandlerResponse<List<DutyNote>>> loadDutyNotes(@Query("data[method]") String method,
                                           @Query("data[licence][]") String licence,
                                           @Query("data[licence][]") String licence2,
                                           @Query("data[id]") int id,
                                           @Query("data[params][0][IDIstorijaKurs]") int istorijaKursId,
                                           @Field("timestamp") long timestamp,
                                           @FieldMap HashMap<String, Integer> map);

    /**
     * The history id goes in the query string and the note id in the form body as IDBeleska.
     * Removal is keyed on both values together.
     */
    @FormUrlEncoded
    @POST(RPC_HANDLER)
    Call<ResponseBody> deleteDutyNote(@Query("data[method]") String method,
                                           @Query("data[licence][]") String licence,
                                           @Query("data[licence][]") String licence2,
                                           @Query("data[id]") int id,
                                           @Query("data[params][0][IDIstorijaKurs]") int istorijaKursId,
                                           @Field("IDBeleska") int beleskaId);

    /**
     * An envelope-only GET whose body is returned raw.
     */
    @GET(RPC_HANDLER)
    Call<ResponseBody> getCourseMaterial(@Query("data[method]") String method,
                                            @Query("data[licence][]") String licence,
                                            @Query("data[licence][]") String licence2,
                                            @Query("data[id]") int id);

    /**
     * Sends the session id as data[params][0][live_id]. The raw response lets callers ignore or
     * inspect the server's reply.
     */
    @GET(RPC_HANDLER)
    Call<ResponseBody> logWatchedSession(@Query("data[method]") String method,
                                             @Query("data[licence][]") String licence,
                                             @Query("data[licence][]") String licence2,
                                             @Query("data[id]") int id,
                                             @Query("data[params][0][live_id]") int videoSessionId);

    /**
     * The course id is an int here, sent as a positional param. getMaterialForCourse uses a String
     * for a similarly named key.
     */
    @GET(RPC_HANDLER)
    Call<ResponseBody> getCourseInfo(@Query("data[method]") String method,
                                         @Query("data[licence][]") String licence,
                                         @Query("data[licence][]") String licence2,
                                         @Query("data[id]") int id,
                                         @Query("data[params][]") int uidKursa);

    /**
     * UID and option go in the query string, while the answer text goes in the form body, so long
     * answers avoid URL length limits. The result is typed as plain Object, so callers get
     * whatever shape the converter produces and must check it at runtime.
     */
    @FormUrlEncoded
    @POST(RPC_HANDLER)
    Call<Object> uploadAnswer(@Query("data[method]") String method,
                                        @Query("data[licence][]") String licence,
                                        @Query("data[licence][]") String licence2,
                                        @Query("data[id]") int id,
                                        @Query("data[params][0][UID]") String uid,
                                        @Query("data[params][0][option]") String option,
                                        @Field("answer") String answer);

    /**
     * Two identifiers, UIDZ and UIDF, are sent under data[params][0]. The result is an untyped
     * Object, as in uploadAnswer.
     */
    @GET(RPC_HANDLER)
    Call<Object> removeUpload(@Query("data[method]") String method,
                              @Query("data[licence][]") String licence,
                              @Query("data[licence][]") String licence2,
                              @Query("data[id]") int id,
                              @Query("data[params][0][UIDZ]") String uidz,
                              @Query("data[params][0][UIDF]") String uidf);

    /**
     * Reset password
     * @param method Method
     * @param id ID
     * @param email Email
     * @return Result
     */
    @GET(RPC_HANDLER)
    Call<ResultVA<Integer>> resetPassword(@Query("data[method]") String method,
                                          @Query("data[id]") int id,
                                          @Query("data[params][0]") String email);


    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    @GET(RPC_HANDLER)
    @Streaming
    Call<ResponseBody> downloadDocument(@Query("data[method]") String method,
                                            @Query("data[licence][]") String licence,
                                            @Query("data[licence][]") String licence2,
                                            @Query("data[id]") int id,
                                            @Query("data[params][]") int uid);


    @Multipart
    @POST(RPC_HANDLER)
    Call<RpcHandlerResponse<FileUploadResponse>> assignmentUploadFile(
            @Part MultipartBody.Part licence,
            @Part MultipartBody.Part licence2,
            @Part MultipartBody.Part method,
            @Part MultipartBody.Part id,
            @Part MultipartBody.Part file1,
            @Part MultipartBody.Part file2
    );


    /**
     * This has the same six-part shape as assignmentUploadFile and the same FileUploadResponse
     * payload. Only the method value supplied by the caller selects the server routine.
     */
    @Multipart
    @POST(RPC_HANDLER)
    Call<RpcHandlerResponse<FileUploadResponse>> taskUploadFile(
            @Part MultipartBody.Part licence,
            @Part MultipartBody.Part licence2,
            @Part MultipartBody.Part method,
            @Part MultipartBody.Part id,
            @Part MultipartBody.Part file1,
            @Part MultipartBody.Part file2
    );

    /**
     * The same six-part layout as the other upload calls, but the reply is returned as a raw body.
     */
    @Multipart
    @POST(RPC_HANDLER)
    Call<ResponseBody> eduWallPostUploadFile(
            @Part MultipartBody.Part licence,
            @Part MultipartBody.Part licence2,
            @Part MultipartBody.Part method,
            @Part MultipartBody.Part id,
            @Part MultipartBody.Part file1,
            @Part MultipartBody.Part file2
    );

    @POST(RPC_HANDLER)
    Call<RpcHandlerResponse<Assignment>> assignmentSendTask(@Query("data[method]") String method,
                                                            @Query("data[licence][]") String licence,
                                                            @Query("data[licence][]") String licence2,
                                                            @Query("data[id]") int id,
                                                            @Query("data[params][0][txtContent]") String txtContent,
                                                            @Query("data[params][0][IDIstorijaAssignment]") int istorijaAssignmentId);

    /**
     * The signature matches assignmentSendTask exactly. Whether the text is saved or submitted
     * depends only on the method string the caller passes.
     */
    @POST(RPC_HANDLER)
    Call<RpcHandlerResponse<Assignment>> assignmentSaveTask(@Query("data[method]") String method,
                                                            @Query("data[licence][]") String licence,
                                                            @Query("data[licence][]") String licence2,
                                                            @Query("data[id]") int id,
                                                            @Query("data[params][0][txtContent]") String txtContent,
                                                            @Query("data[params][0][IDIstorijaAssignment]") int istorijaAssignmentId);

    /**
     * An envelope-only GET returning a list of RemainingObligation inside the standard wrapper.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<ArrayList<RemainingObligation>>> remainingObligations(@Query("data[method]") String method,
                                                                                  @Query("data[licence][]") String licence,
                                                                                  @Query("data[licence][]") String licence2,
                                                                                  @Query("data[id]") int id);

    /**
     * The course is chosen by IDKurs under data[params][0]. Course ids for this call come from
     * faqCourses.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<ArrayList<Faq>>> faq(@Query("data[method]") String method,
                                                 @Query("data[licence][]") String licence,
                                                 @Query("data[licence][]") String licence2,
                                                 @Query("data[id]") int id,
                                                 @Query("data[params][0][IDKurs]") int idKurs);

    /**
     * Returns the courses that have FAQ entries, each of which can be passed to faq through its
     * course id.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<ArrayList<FaqCourse>>> faqCourses(@Query("data[method]") String method,
                                                              @Query("data[licence][]") String licence,
                                                              @Query("data[licence][]") String licence2,
                                                              @Query("data[id]") int id);


    /**
     * Month and year are sent as nested keys data[params][datum][mon] and
     * data[params][datum][year], which PHP parses into a datum array. The values are sent exactly
     * as given, so the caller's month numbering must match what the server expects.
     */
    @GET(RPC_HANDLER)
    Call<ResponseBody> userDuties(@Query("data[method]") String method,
                                                             @Query("data[licence][]") String licence,
                                                             @Query("data[licence][]") String licence2,
                                                             @Query("data[id]") int id,
                                                             @Query("data[params][datum][mon]") int m,
                                                             @Query("data[params][datum][year]") int y);


    /**
     * The deviceId argument is sent under the key os, next to token and app, all as named keys
     * under data[params]. The response is raw.
     */
    @GET(RPC_HANDLER)
    Call<ResponseBody> sendTokenWithoutLogin(@Query("data[method]") String method,
                                         @Query("data[licence][]") String licence,
                                         @Query("data[licence][]") String licence2, @Query("data[id]") int id,
                                         @Query("data[params][token]") String token,
                                         @Query("data[params][os]") String deviceId,
                                         @Query("data[params][app]") String app);

    /**
     * The whole request is the converter-serialized FcmTokenRequest in the body. No query envelope
     * is added here, so anything the server needs must be inside that object.
     */
    @POST(RPC_HANDLER)
    Call<ResponseBody> sendFcmToken(@Body FcmTokenRequest fcmRegistrationRequest);

    /**
     * The payload is returned as a String inside the wrapper. acceptMedalOfHonor is the matching
     * action call.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<String>> medalOfHonor(@Query("data[method]") String method,
                                                  @Query("data[licence][]") String licence,
                                                  @Query("data[licence][]") String licence2,
                                                  @Query("data[id]") int id);

    /**
     * An envelope-only GET whose outcome comes back as a raw body.
     */
    @GET(RPC_HANDLER)
    Call<ResponseBody> acceptMedalOfHonor(@Query("data[method]") String method,
                                                        @Query("data[licence][]") String licence,
                                                        @Query("data[licence][]") String licence2,
                                                        @Query("data[id]") int id);


    /**
     * Activating the course
     *
     * @param method      Method
     * @param licence1    First licence value
     * @param licence2    Second licence value
     * @param id          Id
     * @param courseId    Course id
     * @param startDate   Starting date
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<ActivateCourseResponse>> activateCourse(@Query("data[method]") String method,
                                                                    @Query("data[licence][]") String licence1,
                                                                    @Query("data[licence][]") String licence2,
                                                                    @Query("data[id]") int id,
                                                                    @Query("data[params][0][ik]") int courseId,
                                                                    @Query("data[params][0][datum]") String startDate);


    /**
     * Pause course
     *
     * @param method   Method
     * @param licence1 First licence value
     * @param licence2 Second licence value
     * @param id       Id
     * @param idiskrs  Activated course id
     */
    @FormUrlEncoded
    @POST(RPC_HANDLER)
    Call<RpcHandlerResponse<PauseCourseResponse>> pauseCourse(@Query("data[method]") String method,
                                                              @Query("data[licence][]") String licence1,
                                                              @Query("data[licence][]") String licence2,
                                                              @Query("data[id]") int id,
                                                              @Field("idiskrs") int idiskrs);


    /**
     * Uses the HWResult wrapper, unlike most calls here. A single homework item is selected by UID
     * under data[params][0].
     */
    @GET(RPC_HANDLER)
    Call<HWResult<Homework>> homework(@Query("data[method]") String method,
                                      @Query("data[licence][]") String licence,
                                      @Query("data[licence][]") String licence2,
                                      @Query("data[id]") int id,
                                      @Query("data[params][0][UID]") String uid);

    /**
     * Returns a list inside HWResult, filtered by the period string the caller supplies.
     */
    @GET(RPC_HANDLER)
    Call<HWResult<List<Homework>>> homeworkList(@Query("data[method]") String method,
                                                @Query("data[licence][]") String licence,
                                                @Query("data[licence][]") String licence2,
                                                @Query("data[id]") int id,
                                                @Query("data[params][0][period]") String period);

    @Multipart
    @POST(RPC_HANDLER)
    Call<HWResult<Attachment>> uploadFile(@Query("data[method]") String method,
                                          @Query("data[licence][]") String licence,
                                          @Query("data[licence][]") String licence2,
                                          @Query("data[id]") int id,
                                          @Query("data[params][0][UIDZ]") String uidz,
                                          @Part MultipartBody.Part file);

    /**
     * This overload sends a text-only comment as a single part. Java picks it over the two-part
     * version by argument count.
     */
    @Multipart
    @POST(RPC_HANDLER)
    Call<HWResult<HomeworkComment>> addComment(@Query("data[method]") String method,
                                         @Query("data[licence][]") String licence,
                                         @Query("data[licence][]") String licence2, @Query("data[id]") int id,
                                         @Query("data[params][0][UIDZ]") String uidz,
                                         @Part MultipartBody.Part comment);

    /**
     * The same endpoint as the one-part overload, with a second part for an attached file. Both
     * parts need names set by the caller.
     */
    @Multipart
    @POST(RPC_HANDLER)
    Call<HWResult<HomeworkComment>> addComment(@Query("data[method]") String method,
                                               @Query("data[licence][]") String licence,
                                               @Query("data[licence][]") String licence2, @Query("data[id]") int id,
                                               @Query("data[params][0][UIDZ]") String uidz,
                                               @Part MultipartBody.Part comment,
                                               @Part MultipartBody.Part file);

    /**
     * An envelope-only GET whose body is parsed by the caller.
     */
    @GET(RPC_HANDLER)
    Call<ResponseBody> learningPosDiary(@Query("data[method]") String method,
                                            @Query("data[licence][]") String licence,
                                            @Query("data[licence][]") String licence2,
                                            @Query("data[id]") int id);


    /**
     * The absolute address in the annotation replaces BASE_URL, so this call goes to a different
     * host from the other handler calls while using the same envelope keys.
     */
    @GET("http://dls.example/dls/service/RPCHandler.php")
    Call<RpcHandlerResponse<List<LearningDiaryCourse>>> learningDiaryLocal(@Query("data[method]") String method,
                                                                           @Query("data[licence][]") String licence,
                                                                           @Query("data[licence][]") String licence2,
                                                                           @Query("data[id]") int id);


    /**
     * Year, month and day are sent separately as godina, mesec and dan under data[params][0]. The
     * reply is decoded into ResponseDls rather than one of the generic wrappers.
     */
    @GET(RPC_HANDLER)
    Call<ResponseDls> timetable(@Query("data[method]") String method,
                            @Query("data[licence][]") String licence,
                            @Query("data[licence][]") String licence2,
                            @Query("data[id]") int id,
                            @Query("data[params][0][godina]") int y,
                            @Query("data[params][0][mesec]") int m,
                            @Query("data[params][0][dan]") int d
                            );

    /**
     * Selects by teacher uid and location uid, both strings, and decodes into ResponseDls like
     * timetable.
     */
    @GET(RPC_HANDLER)
    Call<ResponseDls> timetableImages(@Query("data[method]") String method,
                                @Query("data[licence][]") String licence,
                                @Query("data[licence][]") String licence2,
                                @Query("data[id]") int id,
                                @Query("data[params][0][uidPredavaca]") String teacherUid,
                                @Query("data[params][0][uidLokacije]") String locationUid);



    /**
     * The selector is passed as data[params][0][ID]. Its values come from noteCourses.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<ArrayList<Note>>> notes(@Query("data[method]") String method,
                                                    @Query("data[licence][]") String licence,
                                                    @Query("data[licence][]") String licence2,
                                                    @Query("data[id]") int id,
                                                    @Query("data[params][0][ID]") int i);


    /**
     * Lists courses that have notes, for use with notes.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<ArrayList<NoteCourse>>> noteCourses(@Query("data[method]") String method,
                                                                @Query("data[licence][]") String licence,
                                                                @Query("data[licence][]") String licence2,
                                                                @Query("data[id]") int id);


    /**
     * A GET request removes the note whose id is sent as data[params][0][ID], the same key that
     * notes uses for its selector.
     */
    @GET(RPC_HANDLER)
    Call<ResponseBody> deleteNote(@Query("data[method]") String method,
                                      @Query("data[licence][]") String licence,
                                      @Query("data[licence][]") String licence2,
                                      @Query("data[id]") int id,
                                      @Query("data[params][0][ID]") int istorijaNastavnaJedinicaId);

    /**
     * An envelope-only GET listing courses for the success view, whose history ids feed
     * successModules.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<ArrayList<SuccessCourse>>> successCourses(@Query("data[method]") String method,
                                                                      @Query("data[licence][]") String licence,
                                                                      @Query("data[licence][]") String licence2,
                                                                      @Query("data[id]") int id);




    /**
     * Modules are selected by IDIstorijaKurs, the course history id returned by successCourses.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<ArrayList<SuccessModule>>> successModules(@Query("data[method]") String method,
                                                                      @Query("data[licence][]") String licence,
                                                                      @Query("data[licence][]") String licence2,
                                                                      @Query("data[id]") int id,
                                                                      @Query("data[params][0][IDIstorijaKurs]") int istorijaKursId);



    /**
     * Uses the ResultCpp wrapper like the other exam calls in this group.
     */
    @GET(RPC_HANDLER)
    Call<ResultCpp<PassedExamsResponse>> passedExams(@Query("data[method]") String method,
                                    @Query("data[licence][]") String licence,
                                    @Query("data[licence][]") String licence2,
                                    @Query("data[id]") int id);


    /**
     * An envelope-only GET decoded into ResultCpp.
     */
    @GET(RPC_HANDLER)
    Call<ResultCpp<PointsResponse>> examPoints(@Query("data[method]") String method,
                                 @Query("data[licence][]") String licence,
                                 @Query("data[licence][]") String licence2,
                                 @Query("data[id]") int id);


    /**
     * This has the same signature as examSchedule but a different response type. Which routine
     * runs depends on the method string passed.
     */
    @GET(RPC_HANDLER)
    Call<ResultCpp<ExaminationScheduleResponse>> examinationSchedule(@Query("data[method]") String method,
                                                   @Query("data[licence][]") String licence,
                                                   @Query("data[licence][]") String licence2,
                                                   @Query("data[id]") int id );



    /**
     * The same parameters as examinationSchedule, decoded into ScheduleExamResponse instead.
     */
    @GET(RPC_HANDLER)
    Call<ResultCpp<ScheduleExamResponse>> examSchedule(@Query("data[method]") String method,
                                                         @Query("data[licence][]") String licence,
                                                         @Query("data[licence][]") String licence2,
                                                         @Query("data[id]") int id);




    /**
     * Two different id keys appear here: data[id] carries the user value idstud, and
     * data[params][0][id] carries the book id. The description is returned as a String inside
     * ResultCpp.
     */
    @GET(RPC_HANDLER)
    Call<ResultCpp<String>> bookDescription(@Query("data[method]") String method,
                        @Query("data[licence][]") String licence,
                        @Query("data[licence][]") String licence2,
                        @Query("data[id]") int idstud,
                        @Query("data[params][0][id]") int ID_knjiga
    );



    /**
     * Identifies the book by uidKnj and the location by uidLok, both strings. A null value is left
     * out of the URL by Retrofit.
     */
    @GET(RPC_HANDLER)
    Call<ResultCpp<String>> reserveBook(@Query("data[method]") String method,
                                        @Query("data[licence][]") String licence,
                                        @Query("data[licence][]") String licence2,
                                        @Query("data[id]") int idstud,
                                        @Query("data[params][0][uidKnj]") String uidknj,
                                        @Query("data[params][0][uidLok]") String uidlok
    );


    /**
     * An envelope-only GET returning a list of Document items.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<List<Document>>> getDocuments(@Query("data[method]") String method,
                                                        @Query("data[licence][]") String licence,
                                                        @Query("data[licence][]") String licence2,
                                                        @Query("data[id]") int id);


    /**
     * The caller's map is merged into the query string, with each key used as a full parameter
     * name. Retrofit throws on a null map, key or value, and the order of the added keys follows
     * the map's iteration order. The id is sent as an array element, data[id][].
     */
    @GET(RPC_HANDLER)
    Call<ResponseBody> getTestData(@Query("data[method]") String method,
                                       @Query("data[licence][]") String licence,
                                       @Query("data[licence][]") String licence2,
                                       @Query("data[id][]") int id,
                                       @Query("data[params][data][vrstaTesta]") int vrstaTesta,
                                       @QueryMap Map<String, Integer> map);


    /**
     * Test id and test type sit under data[params][parametri], and extra keys come from the map as
     * in getTestData. The reply is a raw body.
     */
    @GET(RPC_HANDLER)
    Call<ResponseBody> startTest(@Query("data[method]") String method,
                                     @Query("data[licence][]") String licence,
                                     @Query("data[licence][]") String licence2,
                                     @Query("data[id][]") int id,
                                     @Query("data[params][parametri][testID]") int testID,
                                     @Query("data[params][parametri][vrstaTesta]") int vrstaTesta,
                                     @QueryMap Map<String, Integer> map
    );

    /**
     * This goes to a portal page rather than the RPC handler, so no envelope is sent. The session
     * is carried by the Cookie header, whose value is used exactly as passed, so the caller must
     * include the cookie name and not only its value. Routing values c, f, pk, blur and DeBug go
     * in the query, and the history ids go in the form body.
     */
    @FormUrlEncoded
    @POST("https://www2.school-portal.example/dls/portal/index.php")
    Call<ResponseBody> updateSpentTime(@Header("Cookie") String PHPSESSID,
                                           @Query("c") String c,
                                           @Query("f") String f,
                                           @Query("pk") String pk,
                                           @Query("blur") int blur,
                                           @Query("DeBug") String DeBug,
                                           @Field("p_vIstorijaKursID") int IstorijaKursID,
                                           @Field("p_vIstorijaNastavnaJedinicaID") int vIstorijaNastavnaJedinicaID,
                                           @Field("p_vIstorijaElementID") String vIstorijaElementID,
                                           @Field("p_vIstorijaTaskID") String vIstorijaTaskID,
                                           @Field("p_vIstorijaAssignmentID") String vIstorijaAssignmentID);

    /**
     * The course history id, language and address are posted as top-level form fields outside the
     * data[params] envelope. The envelope itself remains in the query string.
     */
    @FormUrlEncoded
    @POST(RPC_HANDLER)
    Call<RpcHandlerResponse<CourseCertResponse>> requestCertificateForCourse(@Query("data[method]") String method,
                                                               @Query("data[licence][]") String licence,
                                                               @Query("data[licence][]") String licence2,
                                                               @Query("data[id]") int id,
                                                               @Field("IDIstorijaKurs") int courseId,
                                                               @Field("lang") int lang,
                                                               @Field("address") String address);

    /**
     * Unlike the course request, this is a GET with the language as the named key
     * data[params][lang].
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<ProgramCertResponse>> requestCertificateForProgram(@Query("data[method]") String method,
                                                                               @Query("data[licence][]") String licence,
                                                                               @Query("data[licence][]") String licence2,
                                                                               @Query("data[id]") int id,
                                                                               @Query("data[params][lang]") int lang);

    /**
     * EUID is posted as a form field, and the reply uses the same ThesisResponse type as thesis.
     */
    @FormUrlEncoded
    @POST(RPC_HANDLER)
    Call<RpcHandlerResponse<ThesisResponse>> getRegisterThesis(@Query("data[method]") String method,
                                                               @Query("data[licence][]") String licence,
                                                               @Query("data[licence][]") String licence2,
                                                               @Query("data[id]") int id,
                                                               @Field("EUID") String euid);

    /**
     * An envelope-only GET that returns the FinancePin state.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<FinancePin>> financePin(@Query("data[method]") String method,
                                                    @Query("data[licence][]") String licence,
                                                    @Query("data[licence][]") String licence2,
                                                    @Query("data[id]") int id);


    /**
     * login and pin are posted in the form body, so the pin does not appear in the URL. The reply
     * type matches financePin.
     */
    @FormUrlEncoded
    @POST(RPC_HANDLER)
    Call<RpcHandlerResponse<FinancePin>> financePinLogin(@Query("data[method]") String method,
                                                         @Query("data[licence][]") String licence,
                                                         @Query("data[licence][]") String licence2,
                                                         @Query("data[id]") int id,
                                                         @Field("login") int login,
                                                         @Field("pin") String pin);

    /**
     * Filters by vrsta, an int sent under data[params][0].
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<ArrayList<ScheduleCourse>>> scheduleCourses(@Query("data[method]") String method,
                                                  @Query("data[licence][]") String licence,
                                                  @Query("data[licence][]") String licence2,
                                                  @Query("data[id]") int id,
                                                  @Query("data[params][0][vrsta]") int vrsta);


    /**
     * An envelope-only GET decoded into ScheduleStatistic.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<ScheduleStatistic>> scheduleStatistic(@Query("data[method]") String method,
                                                                      @Query("data[licence][]") String licence,
                                                                      @Query("data[licence][]") String licence2,
                                                                      @Query("data[id]") int id);

    /**
     * An envelope-only GET returning the list of borrowed books.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<List<BorrowedBook>>> getBorrowedBooks(@Query("data[method]") String method,
                                              @Query("data[licence][]") String licence,
                                              @Query("data[licence][]") String licence2,
                                              @Query("data[id]") int id);

    /**
     * Uses the ResultCpp wrapper like the other exam calls.
     */
    @GET(RPC_HANDLER)
    Call<ResultCpp<FailedExamsResponse>> failedExams(@Query("data[method]") String method,
                                            @Query("data[licence][]") String licence,
                                            @Query("data[licence][]") String licence2,
                                            @Query("data[id]") int id);

    /**
     * An envelope-only GET sharing ThesisResponse with getRegisterThesis.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<ThesisResponse>> thesis(@Query("data[method]") String method,
                                                      @Query("data[licence][]") String licence,
                                                      @Query("data[licence][]") String licence2,
                                                      @Query("data[id]") int id);


    /**
     * The key data[params][][token] uses an empty index, which PHP turns into a new array element
     * holding token.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<ViolencePrevention>> getViolencePrevention(@Query("data[method]") String method,
                                                          @Query("data[licence][]") String licence,
                                                          @Query("data[licence][]") String licence2,
                                                          @Query("data[id]") int id,
                                                          @Query("data[params][][token]") String token);


    /**
     * Returns the playlists inside the ResultVA wrapper used by the video archive calls.
     */
    @GET(RPC_HANDLER)
    Call<ResultVA<List<Playlist>>> videoArchivePlaylists(@Query("data[method]") String method,
                                         @Query("data[licence][]") String licence,
                                         @Query("data[licence][]") String licence2,
                                         @Query("data[id]") int id);

    /**
     * Unlike most calls, the envelope keys themselves, including method and licence, are posted as
     * form fields rather than sent in the query string. The server must therefore read them from
     * the body.
     */
    @FormUrlEncoded
    @POST(RPC_HANDLER)
    Call<ResponseBody> logWatchedVideo(@Field("data[method]") String method,
                             @Field("data[licence][]") String licence,
                             @Field("data[licence][]") String licence2,
                             @Field("data[id]") int id,
                             @Field("data[params][IDIE]") int idie);

    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<VideoSessionsModel>> getArchiveVideoSessions(@Query("data[method]") String method,
                                                    @Query("data[licence][]") String licence,
                                                    @Query("data[licence][]") String licence2,
                                                    @Query("data[id]") int id,
                                                    @Query("data[params][0][idPlayList]") int idPlayList,
                                                    @Query("data[params][0][cmbIzbor]") int cmbIzbor,
                                                    @Query("data[params][0][search]") String search);

    /**
     * The same parameters as getArchiveVideoSessions, but the list comes back inside ResultVA
     * instead of RpcHandlerResponse.
     */
    @GET(RPC_HANDLER)
    Call<ResultVA<List<VideoSession>>> videoArchiveVideoSessions(@Query("data[method]") String method,
                                                 @Query("data[licence][]") String licence,
                                                 @Query("data[licence][]") String licence2,
                                                 @Query("data[id]") int id,
                                                 @Query("data[params][0][idPlayList]") int idPlayList,
                                                 @Query("data[params][0][cmbIzbor]") int cmbIzbor,
                                                 @Query("data[params][0][search]") String search);


    /**
     * The argument named idPlayList is sent under the key live_id, next to stream_name.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<VideoSessionStreamModel>> getArchiveVideoSessionStream(@Query("data[method]") String method,
                                                @Query("data[licence][]") String licence,
                                                @Query("data[licence][]") String licence2,
                                                @Query("data[id]") int id,
                                                @Query("data[params][0][live_id]") int idPlayList,
                                                @Query("data[params][0][stream_name]") String streamName);


    /**
     * The course uid is a String here under data[params][0][uidKursa]. The response is raw.
     */
    @GET(RPC_HANDLER)
    Call<ResponseBody> getMaterialForCourse(@Query("data[method]") String method,
                                      @Query("data[licence][]") String licence,
                                      @Query("data[licence][]") String licence2,
                                      @Query("data[id]") int id,
                                      @Query("data[params][0][uidKursa]") String uidKursa);



    /**
     * The selected ids are sent as one string under a freshly appended params element, so the
     * caller must join them into the format the server parses.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<OptionalSelection>> saveOptionalCourses(@Query("data[method]") String method,
                                                   @Query("data[licence][]") String licence,
                                                   @Query("data[licence][]") String licence2,
                                                   @Query("data[id]") int id,
                                                   @Query("data[params][][ids]") String ids);

    /**
     * An envelope-only GET listing the selectable courses in an OptionalSelection.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<OptionalSelection>> optionalCoursesForSelection(@Query("data[method]") String method,
                                                              @Query("data[licence][]") String licence,
                                                              @Query("data[licence][]") String licence2,
                                                              @Query("data[id]") int id);

    /**
     * Removes the playlist given as data[params][0][idPlayList]. The result is an Integer inside
     * ResultVA.
     */
    @GET(RPC_HANDLER)
    Call<ResultVA<Integer>> deletePlaylist(@Query("data[method]") String method,
                                                              @Query("data[licence][]") String licence,
                                                              @Query("data[licence][]") String licence2,
                                                              @Query("data[id]") int userId,
                                                              @Query("data[params][0][idPlayList]") int playlist);


    /**
     * idPlayList is a String here, unlike the int used by deletePlaylist and
     * removeVideoFromPlaylist. The session is identified by IdLiveClassSesija.
     */
    @GET(RPC_HANDLER)
    Call<ResultVA<Integer>> addVideoToPlaylists(@Query("data[method]") String method,
                                                              @Query("data[licence][]") String licence,
                                                              @Query("data[licence][]") String licence2,
                                                              @Query("data[id]") int userId,
                                                              @Query("data[params][0][idPlayList]") String idPlayList,
                                                              @Query("data[params][0][IdLiveClassSesija]") int idliveclasssesija);


    /**
     * Only the playlist name naziv is sent. The Integer result comes inside ResultVA.
     */
    @GET(RPC_HANDLER)
    Call<ResultVA<Integer>> createPlaylist(@Query("data[method]") String method,
                                                              @Query("data[licence][]") String licence,
                                                              @Query("data[licence][]") String licence2,
                                                              @Query("data[id]") int userId,
                                                              @Query("data[params][0][naziv]") String naziv);


    /**
     * An absolute address with a fixed query string and no parameters. The raw body is returned
     * for the caller to read.
     */
    @GET("http://203.0.113.10:1935/redirect/?request=server")
    Call<ResponseBody> loadBalancingEduTvIp();


    @Streaming
    @GET("https://v2.materials.example/{tag}/services/materijaliSaPredavanja/getFile/{name}")
    Call<ResponseBody> materialFile(@Header("Referer") String ref,
                                          @Path("tag") String tag,
                                          @Path("name") String naziv);

    /**
     * The literal path equals RPC_HANDLER. The item id is a single positional param, and the reply
     * holds a RepositoryLink.
     */
    @GET("RPCHandler.php")
    Call<RpcHandlerResponse<RepositoryLink>> linkForRepositoryFile(@Query("data[method]") String method,
                                                             @Query("data[licence][]") String licence,
                                                             @Query("data[licence][]") String licence2,
                                                             @Query("data[id]") int id,
                                                             @Query("data[params][]") int idStavkeServisa);


    /**
     * Two positional params are sent in order, course id then module id. Swapping the arguments
     * would swap their meaning on the server.
     */
    @GET("RPCHandler.php")
    Call<RpcHandlerResponse<List<Repository>>> repositories(
                                                                @Query("data[method]") String method,
                                                                @Query("data[licence][]") String licence,
                                                                @Query("data[licence][]") String licence2,
                                                                @Query("data[id]") int id,
                                                                @Query("data[params][]") int kursId,
                                                                @Query("data[params][]") int module_id);

    @GET
    @Headers("Authorizationlkt: YOUR_AUTH_TOKEN")
    Call<ResponseBody> downloadVideoFile(@Url String url);


    /**
     * Selects video files by stream_name under data[params][0] and returns a list of VideoFile.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<ArrayList<VideoFile>>> unitVideoFiles(@Query("data[method]") String method,
                                                       @Query("data[licence][]") String licence,
                                                       @Query("data[licence][]") String licence2,
                                                       @Query("data[id]") int id,
                                                       @Query("data[params][0][stream_name]") String streamName);

    /**
     * The course id is sent under data[params][0][id], separate from the top-level data[id] for
     * the user.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<ExtendCourseResponse>> extendCourse(@Query("data[method]") String method,
                                                       @Query("data[licence][]") String licence,
                                                       @Query("data[licence][]") String licence2,
                                                       @Query("data[id]") int id,
                                                       @Query("data[params][0][id]") int courseId);

    /**
     * An envelope-only GET returning the data needed before extendCoursePay.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<ExtendPaymentData>> getExtendPaymentData(@Query("data[method]") String method,
                                                              @Query("data[licence][]") String licence,
                                                              @Query("data[licence][]") String licence2,
                                                              @Query("data[id]") int id);

    /**
     * Adds ordinal and courseName to the course id. All three go in the query string, with
     * courseName percent-encoded by Retrofit.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<ExtendCourseResponse>> extendCoursePay(@Query("data[method]") String method,
                                                       @Query("data[licence][]") String licence,
                                                       @Query("data[licence][]") String licence2,
                                                       @Query("data[id]") int id,
                                                       @Query("data[params][0][id]") int courseId,
                                                       @Query("data[params][0][ordinal]") int ordinal,
                                                       @Query("data[params][0][courseName]") String courseName);


    /**
     * The description argument is posted as product_name and the productId argument as price. Both
     * are form fields outside the envelope.
     */
    @FormUrlEncoded
    @POST(RPC_HANDLER)
    Call<RpcHandlerResponse<PayNow>> getPaymentUrl(@Query("data[method]") String method,
                                             @Query("data[licence][]") String licence,
                                             @Query("data[licence][]") String licence2,
                                             @Query("data[id]") int id,
                                             @Field("product_name") String description,
                                             @Field("price") int productId);

    /**
     * An envelope-only GET listing MessageGroup entries.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<List<MessageGroup>>> messageGroups(@Query("data[method]") String method,
                                                          @Query("data[licence][]") String licence,
                                                          @Query("data[licence][]") String licence2,
                                                          @Query("data[id]") int id);


    @GET(RPC_HANDLER)
    Call<ResponseBody> sendMessage(@Query("data[method]") String method,
                                       @Query("data[licence][]") String license,
                                       @Query("data[licence][]") String license1,
                                       @Query("data[id]") int id,
                                       @Query("data[params][]") int nastid,
                                       @Query("data[params][]") int messageGroup,
                                       @Query("data[params][]") String title,
                                       @Query("data[params][]") String content,
                                       @Query("data[params][]") String recipients,
                                       @Query("data[params][]") String cc,
                                       @Query("data[params][]") int replyId,
                                       @Query("data[params][]") int doNotReply,
                                       @Query("data[params][]") String fileNames);

    /**
     * The group ids are sent as one string under data[params][0][IDGrupePoruka]. The payload is
     * typed as Object.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<Object>>  saveMessageGroups(@Query("data[method]") String method,
                                       @Query("data[licence][]") String license,
                                       @Query("data[licence][]") String license1,
                                       @Query("data[id]") int id,
                                       @Query("data[params][0][IDGrupePoruka]") String ids);


    /**
     * The testId is a single positional param, and the reply is a list of Message.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<List<Message>>> messageByTypeTask(@Query("data[method]") String method,
                                                    @Query("data[licence][]") String licence,
                                                    @Query("data[licence][]") String licence2,
                                                    @Query("data[id]") int id,
                                                    @Query("data[params][]") int testId);

    /**
     * Each Part in the list becomes its own body part, while the envelope stays in the query
     * string. With an empty list there are no parts, and OkHttp refuses to build a multipart body
     * with zero parts, so callers should send at least one file.
     */
    @Multipart
    @POST(RPC_HANDLER)
    Call<RpcHandlerResponse<List<UploadMessageFileModel>>> uploadMessageFiles(@Query("data[method]") String method,
                                            @Query("data[licence][]") String licence,
                                            @Query("data[licence][]") String licence2,
                                            @Query("data[id]") int id,
                                            @Part List<MultipartBody.Part> file);

    /**
     * An envelope-only GET whose reply is decoded into DeletionResponse.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<DeletionResponse>> deleteUser(@Query("data[method]") String method,
                                                   @Query("data[licence][]") String licence,
                                                   @Query("data[licence][]") String licence2,
                                                   @Query("data[id]") int id);

    /**
     * Course id and note id go in the query string, while the note text goes in the form body as
     * txtNotes.
     */
    @FormUrlEncoded
    @POST(RPC_HANDLER)
    Call<ResponseBody> updateNote(@Query("data[method]") String method,
                                               @Query("data[licence][]") String licence,
                                               @Query("data[licence][]") String licence2,
                                               @Query("data[id]") int id,
                                               @Query("data[params][0][IDKurs]") int courseId,
                                               @Query("data[params][0][NotesID]") int noteId,
                                               @Field("txtNotes") String noteTxt);

    /**
     * The body combines fixed fields timestamp, beleska and IDBeleska with every map entry. Keys
     * in the map matching those names would produce duplicate form fields. A null map, key or
     * value makes Retrofit throw.
     */
    @FormUrlEncoded
    @POST(RPC_HANDLER)
    Call<ResponseBody> saveDutyNote(@Query("data[method]") String method,
                                          @Query("data[licence][]") String licence,
                                          @Query("data[licence][]") String licence2,
                                          @Query("data[id]") int id,
                                          @Query("data[params][0][IDIstorijaKurs]") int istorijaKursId,
                                          @Field("timestamp") long timestamp,
                                          @Field("beleska") String beleska,
                                          @Field("IDBeleska") int idBeleske,
                                          @FieldMap HashMap<String, Integer> map);

    /**
     * Unlike updateNote, the note text here travels in the query string of a GET, so its length is
     * bounded by URL limits.
     */
    @GET(RPC_HANDLER)
    Call<ResponseBody> addNote(@Query("data[method]") String method,
                                  @Query("data[licence][]") String licence,
                                  @Query("data[licence][]") String licence2,
                                  @Query("data[id]") int id,
                                  @Query("data[params][0][IDJedinica]") int ij,
                                  @Query("data[params][0][Note]") String note);


    /**
     * An envelope-only GET listing courses, whose history ids feed competentModules.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<ArrayList<CompetentCourse>>> competentCourses(@Query("data[method]") String method,
                                                        @Query("data[licence][]") String licence,
                                                        @Query("data[licence][]") String licence2,
                                                        @Query("data[id]") int id);


    /**
     * Modules are selected by IDIstorijaKurs under data[params][0].
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<ArrayList<CompetentModule>>> competentModules(@Query("data[method]") String method,
                                                        @Query("data[licence][]") String licence,
                                                        @Query("data[licence][]") String licence2,
                                                        @Query("data[id]") int id,
                                                        @Query("data[params][0][IDIstorijaKurs]") int istorijaKursId);


    /**
     * An envelope-only GET decoded into StatisticsNew.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<StatisticsNew>> statisticsNew(@Query("data[method]") String method,
                                                          @Query("data[licence][]") String licence,
                                                          @Query("data[licence][]") String licence2,
                                                          @Query("data[id]") int id);


    /**
     * The course history id is a String under an appended params element,
     * data[params][][IstorijaKursID].
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<StatisticsCourseNew>> statisticsCourseNew(@Query("data[method]") String method,
                                                                      @Query("data[licence][]") String licence,
                                                                      @Query("data[licence][]") String licence2,
                                                                      @Query("data[id]") int id,
                                                                      @Query("data[params][][IstorijaKursID]") String istorijaKursId);


    /**
     * An envelope-only GET decoded into Attendance.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<Attendance>> attendance(@Query("data[method]") String method,
                                                    @Query("data[licence][]") String licence,
                                                    @Query("data[licence][]") String licence2,
                                                    @Query("data[id]") int id);


    /**
     * The same envelope-only shape as attendance, decoded into AttendanceBa.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<AttendanceBa>> attendanceBa(@Query("data[method]") String method,
                                                        @Query("data[licence][]") String licence,
                                                        @Query("data[licence][]") String licence2,
                                                        @Query("data[id]") int id);


    /**
     * An envelope-only GET decoded into SchoolAttendanceWrapper.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<SchoolAttendanceWrapper>> getSchoolAttendance(@Query("data[method]") String method,
                                                                         @Query("data[licence][]") String licence,
                                                                         @Query("data[licence][]") String licence2,
                                                                         @Query("data[id]") int id);


    /**
     * Six caller-built parts are sent in order: the four envelope parts, the student text and the
     * photo. Each Part must carry its own form-data name.
     */
    @Multipart
    @POST(RPC_HANDLER)
    Call<RpcHandlerResponse<ProfilePhoto>> uploadProfilePhoto(
            @Part MultipartBody.Part licence,
            @Part MultipartBody.Part licence2,
            @Part MultipartBody.Part method,
            @Part MultipartBody.Part id,
            @Part MultipartBody.Part p_vStudentTxt,
            @Part MultipartBody.Part p_vFoto);


    /**
     * Selects the assignment by IDIstorijaAssignment and returns a raw body.
     */
    @GET(RPC_HANDLER)
    Call<ResponseBody> assignmentDataTask(@Query("data[method]") String method,
                                              @Query("data[licence][]") String licence,
                                              @Query("data[licence][]") String licence2,
                                              @Query("data[id]") int id,
                                              @Query("data[params][0][IDIstorijaAssignment]") int istorijaAssignmentId);


    /**
     * Uses the same IDIstorijaAssignment key as assignmentDataTask. The payload is typed as
     * JSONObject inside the wrapper.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<JSONObject>> assignmentDeleteFile(@Query("data[method]") String method,
                                              @Query("data[licence][]") String licence,
                                              @Query("data[licence][]") String licence2,
                                              @Query("data[id]") int id,
                                              @Query("data[params][0][IDIstorijaAssignment]") int istorijaAssignmentId);


    /**
     * An envelope-only GET decoded into GradesStatisticsWrapper.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<GradesStatisticsWrapper>> getGradesStatistics(@Query("data[method]") String method,
                                          @Query("data[licence][]") String licence,
                                          @Query("data[licence][]") String licence2,
                                          @Query("data[id]") int id);

    /**
     * An envelope-only GET decoded into GradesInfoCollectionWrapper.
     */
    @GET(RPC_HANDLER)
    Call<RpcHandlerResponse<GradesInfoCollectionWrapper>> getGrades(@Query("data[method]") String method,
                                          @Query("data[licence][]") String licence,
                                          @Query("data[licence][]") String licence2,
                                          @Query("data[id]") int id);

    /**
     * The window size is sent as data[params][0][numberofDays]. For example, passing 30 adds that
     * key with the value 30 to the query.
     */
    @GET("RPCHandler.php")
    Call<ResultCpp<TransactionsWrapper>> transactions(@Query("data[method]") String method,
                              @Query("data[licence][]") String licence,
                              @Query("data[licence][]") String licence2,
                              @Query("data[id]") int id,
                              @Query("data[params][0][numberofDays]") int numberofDays);

    /**
     * A single transaction is selected by the inid string, and its details come in ResultCpp.
     */
    @GET("RPCHandler.php")
    Call<ResultCpp<TransactionInfosWrapper>> transactionInfo(@Query("data[method]") String method,
                              @Query("data[licence][]") String licence,
                              @Query("data[licence][]") String licence2,
                              @Query("data[id]") int id,
                              @Query("data[params][0][inid]") String inid);

    /**
     * An envelope-only GET decoded into Finance inside ResultCpp.
     */
    @GET("RPCHandler.php")
    Call<ResultCpp<Finance>> finances(@Query("data[method]") String method,
                                      @Query("data[licence][]") String licence,
                                      @Query("data[licence][]") String licence2,
                                      @Query("data[id]") int id);

    /**
     * The playlist id is an int here, while addVideoToPlaylists sends it as a String under the
     * same key.
     */
    @GET("RPCHandler.php")
    Call<ResultVA<Integer>> removeVideoFromPlaylist(@Query("data[method]") String method,
                                                              @Query("data[licence][]") String licence,
                                                              @Query("data[licence][]") String licence2,
                                                              @Query("data[id]") int userId,
                                                              @Query("data[params][0][idPlayList]") int playList,
                                                              @Query("data[params][0][IdLiveClassSesija]") int idliveclasssesija);

    /**
     * Lists the exams available for registration. registerExams submits the chosen ones.
     */
    @GET("RPCHandler.php")
    Call<ResultCpp<ExamRegistrationResponse>> registrationExams(@Query("data[method]") String method,
                                                                @Query("data[licence][]") String licence,
                                                                @Query("data[licence][]") String licence2,
                                                                @Query("data[id]") int id);

    /**
     * The chosen exams are posted as one string field, prijavljeniIspiti. The reply is decoded
     * directly into ExamSuccessRegistrationResponse rather than into a ResultCpp wrapper.
     */
    @FormUrlEncoded
    @POST("RPCHandler.php")
    Call<ExamSuccessRegistrationResponse> registerExams(@Query("data[method]") String method,
                                              @Query("data[licence][]") String licence,
                                              @Query("data[licence][]") String licence2,
                                              @Query("data[id]") int id,
                                              @Field("prijavljeniIspiti") String prijavljeniIspiti);

    /**
     * Filters by category uid and search term pojam. A null for either leaves that key out of the
     * query.
     */
    @GET("RPCHandler.php")
    Call<ResultCpp<List<Book>>> libraryBooks(@Query("data[method]") String method,
                                             @Query("data[licence][]") String licence,
                                             @Query("data[licence][]") String licence2,
                                             @Query("data[id]") int id,
                                             @Query("data[params][0][UIDKategorije]") String uid,
                                             @Query("data[params][0][pojam]") String pojam);

    /**
     * An envelope-only GET listing library categories, whose uids feed libraryBooks.
     */
    @GET("RPCHandler.php")
    Call<ResultCpp<List<Category>>> libraryCategories(@Query("data[method]") String method,
                                                      @Query("data[licence][]") String licence,
                                                      @Query("data[licence][]") String licence2,
                                                      @Query("data[id]") int id);

    /**
     * An envelope-only GET whose raw body the caller parses.
     */
    @GET("RPCHandler.php")
    Call<ResponseBody> featuredLiveClasses(@Query("data[method]") String method,
                              @Query("data[licence][]") String licence,
                              @Query("data[licence][]") String licence2,
                              @Query("data[id]") int id);
}
