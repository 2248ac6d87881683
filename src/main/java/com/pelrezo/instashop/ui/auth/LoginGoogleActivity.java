package com.pelrezo.instashop.ui.auth;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.pelrezo.instashop.R;
import com.pelrezo.instashop.ui.base.BaseActivity;

import app.dispatch.CallbackDispatcher;
import app.dispatch.SignInSuccessListener;

import androidx.activity.result.contract.ActivityResultContracts;

import app.handlers.ObserverAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.Task;


import ui.auth.OkClickListener;

import androidx.viewbinding.ViewBindings;

/**
 * Компонент активити {@code LoginGoogleActivity} обеспечивает вход пользователя в приложение
 * с помощью учетной записи Google.
 * <p>
 * Этот класс является частью пакета {@code com.pelrezo.instashop.ui.auth}
 * и предназначен для работы с пользовательским интерфейсом и функционалом,
 * связанным с аутентификацией через Google. Он настраивает параметры Google SignIn,
 * запускает намерение входа и отображает сообщения об ошибках.
 */
public final class LoginGoogleActivity extends BaseActivity {
    public static final int RC_SIGN_IN = 0;

    /**
     * Клиент входа через учетную запись Google.
     * <p>
     * Создаётся в {@link #onCreate(Bundle)} и используется для получения
     * намерения входа и задачи, к которой подключается обработчик завершения.
     */
    public GoogleSignInClient signInHelper;

    public final kotlin.Lazy googleLoginRequest;

    /**
     * Диалоговое окно {@code AlertDialog} для отображения сообщений об ошибках.
     * <p>
     * Используется для создания и отображения диалоговых окон в случае ошибок аутентификации.
     * Диалог показывает сообщение и кнопку для его закрытия.
     */
    public AlertDialog errorDialog;

    /**
     * Лаунчер для запуска намерения входа через Google.
     * <p>
     * Регистрируется в конструкторе; результат операции передаётся
     * обработчику {@link ObserverAdapter}.
     */
    public ActivityResultLauncher signInLauncher;

    public final CallbackDispatcher googleLoginListener;

    /**
     * Конструктор класса {@code LoginGoogleActivity}.
     * <p>
     * Этот конструктор инициализирует ключевые компоненты активити:
     * 1. {@code googleLoginRequest} - ленивое значение, создаваемое с помощью {@link LazySetFactory#INSTANCE}.
     * 2. {@code signInLauncher} - регистрируется для получения результата запущенного намерения входа,
     *    который передаётся в {@link ObserverAdapter}.
     * 3. {@code googleLoginListener} - экземпляр {@link CallbackDispatcher}, связанный с этой активити.
     */
    public LoginGoogleActivity() {
        // LazySetFactory.INSTANCE supplies the value; its invoke() builds a new CallLiveData each time
        // it is called.
        this.googleLoginRequest = kotlin.LazyKt.lazy(LazySetFactory.INSTANCE);
        // Registered in the constructor, before onCreate, so the launcher already exists when
        // onCreate calls launchSignIn.
        this.signInLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ObserverAdapter(this, 2)
        );
        this.googleLoginListener = new CallbackDispatcher(this, 3);
    }

    @Override
    public final void setupListeners() {}

    /**
     * Отображает диалоговое окно с сообщением об ошибке.
     * <p>
     * Этот метод создает и отображает диалоговое окно с сообщением об ошибке,
     * если диалоговое окно еще не отображается. Он настраивает содержимое
     * и стиль диалога, затем отображает его на экране.
     *
     * @param message Сообщение об ошибке, которое будет отображено пользователю в диалоговом окне.
     */
    public final void showErrorDialog(String message) {
        final AlertDialog currentDialog = this.errorDialog;

        // Если диалоговое окно уже показано, то метод завершает выполнение.
        if (currentDialog != null && currentDialog.isShowing()) return;

        // Получение представлений макета диалога
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_alert, null, false);
        // The error names the first missing view in the order btnOk, imgTop, txtText, txtTitle.
        // The last two set the ID only after their lookup fails.
        int missingId = R.id.btnOk;
        Button btnOk = (Button) ViewBindings.findChildViewById(dialogView, R.id.btnOk);
        if (btnOk != null) {
            missingId = R.id.imgTop;
            // imgTop is only checked for presence and is not used afterwards.
            if ((ImageView) ViewBindings.findChildViewById(dialogView, R.id.imgTop) != null) {
                // The cast assumes dialog_alert has a LinearLayout root.
                LinearLayout dialogRoot = (LinearLayout) dialogView;
                TextView txtText = (TextView) ViewBindings.findChildViewById(dialogView, R.id.txtText);
                if (txtText != null) {
                    TextView txtTitle = (TextView) ViewBindings.findChildViewById(dialogView, R.id.txtTitle);
                    if (txtTitle != null) {
                        // Настройка диалогового окна с помощью dialogBuilder
                        dialogBuilder.setView(dialogRoot);
                        this.errorDialog = dialogBuilder.create();

                        // Установка фона и анимации диалога
                        Window dialogWindow = this.errorDialog.getWindow();
                        assert dialogWindow != null;
                        // Color value 0 is fully transparent, so only the layout's own background
                        // is drawn.
                        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));

                        dialogWindow = this.errorDialog.getWindow();
                        assert dialogWindow != null;

                        WindowManager.LayoutParams windowAttributes = dialogWindow.getAttributes();
                        // Changed on the attributes object before show() so the style applies when
                        // the dialog appears.
                        windowAttributes.windowAnimations = R.style.AlertDialogAnimation;

                        // Title, text and the OK listener are set after show(). They act on the
                        // same view instances given to the builder, so they still appear.
                        this.errorDialog.show();
                        txtTitle.setText(
                                getString(
                                        R.string.error_in_login)
                        );
                        txtText.setText(message);
                        btnOk.setOnClickListener(new OkClickListener(this, 0));
                        return;
                    }
                    missingId = R.id.txtTitle;
                } else {
                    missingId = R.id.txtText;
                }
            }
        }
        String resourceName = dialogView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Запускает процесс входа пользователя в Google аккаунт.
     * <p>
     * Этот метод проверяет, был ли инициализирован {@code signInHelper},
     * и если да, то в зависимости от его режима формирует намерение входа
     * и запускает его с помощью {@code signInLauncher}.
     */
    public final void launchSignIn() {
        GoogleSignInClient client = this.signInHelper;
        // Without a client nothing is launched and no error is shown.
        if (client != null) {
            // The client picks the sign-in intent for the Play services mode it finds.
            signInLauncher.launch(client.getSignInIntent());
        }
    }

    /**
     * Подключает обработчик завершения к задаче клиента входа.
     * <p>
     * Этот метод проверяет, был ли инициализирован {@code signInHelper},
     * и если да, то добавляет к его задаче {@link SignInSuccessListener}, выполняемый
     * в главном потоке и привязанный к жизненному циклу этой активити.
     */
    public final void attachTaskCallback() {
        GoogleSignInClient client = this.signInHelper;
        if (client != null) {
            // A null task leaves the activity with no completion listener attached.
            Task<Void> clientTask = client.signOut();
            if (clientTask != null) {
                SignInSuccessListener signInSuccessListener = SignInSuccessListener.INSTANCE;

                // Привязка слушателя к жизненному циклу активити
                clientTask.addOnCompleteListener(this, signInSuccessListener);
            }
        }
    }

    /**
     * Вызывается системой при создании активити. Устанавливает макет,
     * настраивает параметры входа через Google, подключает обработчик
     * завершения задачи и запускает вход.
     * <p>
     * Если в макете нет индикатора состояния, выбрасывается {@code NullPointerException}.
     *
     * @param savedInstanceState Состояние активити, если оно было сохранено ранее.
     *                           Может быть {@code null}, если активити запускается впервые.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Инициализация контекста отображения взаимодействия с пользователем
        View inflate = this.getLayoutInflater().inflate(
                R.layout.activity_login_google,
                null,
                false);

        // The progress bar is checked only for presence; no reference to it is kept.
        if ((ProgressBar) ViewBindings.findChildViewById(inflate, R.id.uiStatusView) != null) {
            // Окончательная установка контекста отображения взаимодействия с пользователем
            setContentView((FrameLayout) inflate);

            // Настройка GoogleSignInOptions на основе стандартных параметров
            // Email and an id token for the server's Google login, on top of the default options.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                    .requestEmail()
                    .build();

            // Инициализация клиента входа с контекстом и настройками Google
            this.signInHelper = GoogleSignIn.getClient(
                    this,
                    gso
            );

            // Both calls return without effect while signInHelper is null, so they must stay after
            // its assignment. The callback is attached before the sign-in intent is launched.
            attachTaskCallback();

            this.launchSignIn();

        } else {
            String resourceName = inflate.getResources().getResourceName(
                    R.id.uiStatusView
            );
            throw new NullPointerException("Missing required view " +
                    "with ID: ".concat(resourceName));
        }
    }
}
